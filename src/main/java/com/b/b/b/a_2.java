package com.b.b.b;

/**
 * Called when a dialog button is pressed.
 */
public interface a_2 {
    void a();
}
