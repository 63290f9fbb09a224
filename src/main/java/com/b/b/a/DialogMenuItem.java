package com.b.b.a;

/**
 * One row of a list dialog: its text and an optional icon (0 for none).
 */
public class DialogMenuItem {
    public final String text;
    public final int iconId;

    public DialogMenuItem(String text, int iconId) {
        this.text = text;
        this.iconId = iconId;
    }
}
