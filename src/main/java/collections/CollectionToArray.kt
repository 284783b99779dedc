package collections

/**
 * Sizes the result by what the iterator yields, so a stale size in either direction still gives an
 * exact array.
 */
public fun toArray(collection: Collection<*>): Array<out Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    // A nonzero size with an empty iterator also returns the shared empty array.
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        when (i < result.size) {
            true -> {
                // fewer elements than the reported size: trim the array
                if (!iterator.hasNext()) return result.copyOf(i)
            }
            false -> {
                // the array is full, but the iterator may still yield more elements
                if (!iterator.hasNext()) return result

                // grow by about half, capped just below Int.MAX_VALUE
                var newSize = (3 * i + 1).ushr(1)
                // 3 * i + 1 overflows for large i; read unsigned, i = 1,500,000,000 gives
                // 102,516,352, not above i, so the cap applies.
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null array is rejected even for an empty collection.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // reuse the given array when it is large enough, else allocate one of the same component type
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        when (i < result.size) {
            true -> {
                if (!iterator.hasNext()) {
                    // Only the caller's own array is null-terminated; an allocated one is trimmed
                    // instead.
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        array[i] = null
                        return array
                    }
                    return result.copyOf(i)
                }
            }
            false -> {
                // the array is full, but the iterator may still yield more elements
                if (!iterator.hasNext()) return result

                // grow by about half, capped just below Int.MAX_VALUE
                var newSize = (3 * i + 1).ushr(1)
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            }
        }
    }
}

private val EMPTY = arrayOfNulls<Any?>(0)
