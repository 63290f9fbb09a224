package com.b.b.d.b;

import android.content.Context;

import com.b.b.b.a_2;

/**
 * Base of the alert dialogs: a title, a content text and up to three buttons, each with its own
 * callback. A button without a callback closes the dialog; a button with an empty text is not
 * shown.
 */
public abstract class d extends com.b.b.d.a.e {
    protected String title = "";
    protected String content = "";
    protected boolean titleVisible = true;
    protected int buttonCount = 2;
    protected String[] buttonTexts;
    protected a_2[] callbacks = new a_2[0];

    protected d(Context context) {
        super(context);
        buttonTexts = new String[]{context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok), ""};
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    /** Sets the content text. */
    public void a(String content) {
        this.content = content;
    }

    /** Shows or hides the title. */
    public void a(boolean visible) {
        this.titleVisible = visible;
    }

    /** Sets how many buttons there are, 1 to 3. */
    public void a(int count) {
        this.buttonCount = Math.max(1, Math.min(3, count));
    }

    /** Sets the button texts, left to right. */
    public void a(String... texts) {
        this.buttonTexts = texts;
    }

    /** Sets the button callbacks, left to right. */
    public void a(a_2... callbacks) {
        this.callbacks = callbacks;
    }

    /** Called when button i is pressed. */
    protected void onButton(int i) {
        if (i < callbacks.length && callbacks[i] != null) {
            callbacks[i].a();
        } else {
            dismiss();
        }
    }
}
