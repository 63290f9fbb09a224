/*
 * Shows a text prompt from the dialog_input layout, with OK and cancel wired to OkClickListener
 * and CancelClickListener. On OK the listener passes the first edit field's text to the
 * InputCallback; on cancel it runs the CancelCallback. In both cases the dialog is then dismissed.
 * Callbacks are read when the click happens, so they can be set after construction.
 */
package com.c.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class InputDialog extends Dialog {

    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Package-visible so OkClickListener can read the entered text at click time.
     */
    EditText inputEdit;
    private EditText detailEdit;
    /**
     * Either callback may be null; the listeners check before calling.
     */
    InputCallback okCallback;
    CancelCallback cancelCallback;

    public InputDialog(Context context) {
        super(context, R.style.dialog);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setContentView(content);

        inputEdit = content.findViewById(R.id.editText1);
        detailEdit = content.findViewById(R.id.editText2);
        titleView = content.findViewById(android.support.v4.R.id.title);
        cancelButton = content.findViewById(R.id.btnCancel);
        okButton = content.findViewById(R.id.btnOK);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));

        // Outside touches do not dismiss the dialog, and the transparent background leaves the
        // layout's own look.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public void setOkCallback(InputCallback callback) {
        this.okCallback = callback;
    }

    /**
     * Only the first edit field gets the hint.
     */
    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }
    public void showTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface InputCallback {
        void onInput(String content);
    }
}
