/*
 * Checks that collections.toArray returns exactly what a collection iterates, even when its
 * reported size is wrong. A large enough given array is reused, with null after the last item. A
 * too-small one is replaced by a new array of the same component type. A null array raises
 * NullPointerException.
 */
package com.velnorix.ludoknight

import collections.toArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {
    /** A collection whose size is stale: it reports [size] but yields [items]. */
    private class Stale(override val size: Int, val items: List<String>) : AbstractCollection<String>() {
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayKeepsItsPromises() {
        assertArrayEquals(arrayOf("a", "b"), toArray(Stale(5, listOf("a", "b"))))
        assertArrayEquals(arrayOf("a", "b", "c"), toArray(Stale(1, listOf("a", "b", "c"))))
        val large = arrayOf<Any?>("x", "x", "x", "x")
        assertSame(large, toArray(Stale(2, listOf("a", "b")), large))
        assertArrayEquals(arrayOf("a", "b", null, "x"), large)
        // The cast keeps the runtime type String[], and the grown array must keep that type too.
        val small = arrayOfNulls<String>(1) as Array<Any?>
        val grown = toArray(Stale(2, listOf("a", "b")), small)
        assertSame(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b"), grown)
        assertArrayEquals(arrayOf("a", "b", "c"), toArray(Stale(2, listOf("a", "b", "c")), arrayOfNulls<Any?>(2)))
        try {
            toArray(Stale(0, emptyList()), null)
            throw AssertionError("a null array was taken")
        } catch (expected: NullPointerException) {
        }
    }
}
