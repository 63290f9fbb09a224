/*
 * Builds, in its constructor, a plain white dialog with a bold title, the message and an OK text
 * at the end edge, whose click is handled by a DismissClickListener given this dialog.
 */
package com.c.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

/**
 * A dialog that shows a title and a text, closed by its OK button.
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context, String title, String message) {
        super(context);
        // Must come before the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        // 16 dp, e.g. 48 px at density 3; it pads the panel's edges and spaces the message above
        // and below.
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.rgb(33, 33, 33));
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.rgb(66, 66, 66));
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        TextView ok = new TextView(context);
        // The label comes from the app's own OK string resource, not the platform's.
        ok.setText(context.getString(R.string.OK));
        ok.setTextSize(16);
        ok.setTextColor(Color.rgb(30, 136, 229));
        // END puts the OK text at the trailing edge, which is the left side in right-to-left
        // layouts.
        ok.setGravity(Gravity.END);
        ok.setOnClickListener(new DismissClickListener(this));
        root.addView(ok);
        setContentView(root);
    }
}
