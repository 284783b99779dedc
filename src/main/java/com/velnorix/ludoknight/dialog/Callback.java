/*
 * Single-method hook that takes no arguments and returns nothing.
 */
package com.velnorix.ludoknight.dialog;

public interface Callback {

    void callback();

}
