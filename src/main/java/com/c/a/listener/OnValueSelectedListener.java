/*
 * Callback that receives a selected level as an int.
 */
package com.c.a.listener;

public interface OnValueSelectedListener {
    void onSelected(int level);
}
