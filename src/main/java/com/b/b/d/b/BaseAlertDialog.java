package com.b.b.d.b;

import android.content.Context;

import com.b.b.b.OnButtonClickListener;

/**
 * Base of the alert dialogs: a title, a content text and up to three buttons, each with its own
 * callback. A button without a callback closes the dialog; a button with an empty text is not
 * shown.
 */
public abstract class BaseAlertDialog extends com.b.b.d.a.BaseDialog {
    protected String title = "";
    protected String content = "";
    protected boolean titleVisible = true;
    protected int buttonCount = 2;
    protected String[] buttonTexts;
    protected OnButtonClickListener[] callbacks = new OnButtonClickListener[0];

    protected BaseAlertDialog(Context context) {
        super(context);
        buttonTexts = new String[]{context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok), ""};
    }

    /** Sets the title. */
    public void setTitleText(String title) {
        this.title = title;
    }

    /** Sets the content text. */
    public void setContent(String content) {
        this.content = content;
    }

    /** Shows or hides the title. */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    /** Sets how many buttons there are, 1 to 3. */
    public void setButtonCount(int count) {
        this.buttonCount = Math.max(1, Math.min(3, count));
    }

    /** Sets the button texts, left to right. */
    public void setButtonTexts(String... texts) {
        this.buttonTexts = texts;
    }

    /** Sets the button callbacks, left to right. */
    public void setButtonCallbacks(OnButtonClickListener... callbacks) {
        this.callbacks = callbacks;
    }

    /** Called when button i is pressed. */
    protected void onButton(int i) {
        if (i < callbacks.length && callbacks[i] != null) {
            callbacks[i].onButtonClick();
        } else {
            dismiss();
        }
    }
}
