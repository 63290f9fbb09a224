package com.b.b.b;

/**
 * Called when a dialog button is pressed.
 */
public interface OnButtonClickListener {
    void onButtonClick();
}
