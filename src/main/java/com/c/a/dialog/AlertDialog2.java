/*
 * Builds a custom alert from the dialog_j_alert layout, with clicks routed to separate listener
 * objects. Both OK buttons get an AlertOkClickListener and the cancel button an
 * AlertCancelClickListener. Each listener reads the package-visible callback fields only at click
 * time, so a callback set after construction still takes effect. Each listener then dismisses the
 * dialog. The title, image and message views are made visible by their setters.
 */
package com.c.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class AlertDialog2 extends Dialog {

    private ImageView titleImage;
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private TextView ok2Button;
    private TextView cancelButton;
    /**
     * Package-visible so that the click listeners can read the callbacks directly; either one may
     * stay null, and the listeners check before calling.
     */
    ConfirmCallback confirmCallback;
    AlertCancelCallback cancelCallback;
    private LinearLayout okOnlyLayout;       // “OK”领域
    private LinearLayout okCancelLayout;     // “OK, CANCEL”领域

    public AlertDialog2(Context context) {
        super(context);

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_j_alert, null);
        setContentView(content);

        titleView = content.findViewById(android.support.v4.R.id.title);
        messageView = content.findViewById(R.id.content);
        okButton = content.findViewById(R.id.btnOK);
        ok2Button = content.findViewById(R.id.btnOK2); // 单独的ok按钮（无需取消时）
        cancelButton = content.findViewById(R.id.btnCancel);
        titleImage = content.findViewById(R.id.titleImage);

        okCancelLayout      = content.findViewById(R.id.layout_OKAndCancel);
        okOnlyLayout        = content.findViewById(R.id.layout_OK2);

        // Separate listener instances, but both OK buttons behave the same, so the one callback
        // covers both layouts.
        okButton.setOnClickListener(new AlertOkClickListener(this));
        ok2Button.setOnClickListener(new AlertOkClickListener(this));
        cancelButton.setOnClickListener(new AlertCancelClickListener(this));
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own background and shape show
        // without the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    // 参数为1时切换为“OK”模式，否则保持“OK-CANCEL”模式
    public void showOkOnly(int flgOkOnly) {
        // Only the value 1 switches to the single-button layout; any other value changes no
        // visibility, so a dialog already switched stays in OK-only mode.
        if(flgOkOnly==1) {
            okCancelLayout.setVisibility(View.GONE);
            okOnlyLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface AlertCancelCallback {
        void onCancel();
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setTitleImage(int resId) {
        this.titleImage.setImageResource(resId);
        this.titleImage.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
