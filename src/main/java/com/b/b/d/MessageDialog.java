/*
 * Builds the alert view from the fields held by BaseAlertDialog: a rounded white panel with an
 * optional bold title, the content text and a row of equal-width buttons whose presses go to
 * onButton. Its text helper is shared with the other dialogs of this package.
 */
package com.b.b.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The alert dialog: title, content and a row of buttons.
 */
public class MessageDialog extends com.b.b.d.b.BaseAlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        root.setBackground(background);
        int pad = (int) (16 * dp);

        if (titleVisible) {
            TextView titleView = text(context, title, 18, Color.rgb(33, 33, 33));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // No bottom padding here: the content's top padding supplies the gap below the title.
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        TextView contentView = text(context, content, 15, Color.rgb(66, 66, 66));
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Both limits apply: with the default count 2 and texts {Cancel, OK, ""} two buttons
        // appear, while three texts with a count of 1 show only the first.
        for (int i = 0; i < buttonCount && i < buttonTexts.length; i++) {
            // A skipped button keeps its index, so callback i stays paired with text i, not with
            // the ith visible button.
            if (buttonTexts[i] == null || buttonTexts[i].length() == 0) {
                continue;
            }
            TextView button = text(context, buttonTexts[i], 16, Color.rgb(0, 121, 191));
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(index);
                }
            });
            // Width 0 with weight 1 gives each shown button an equal share of the row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        return root;
    }

    /**
     * setTextSize with a bare number uses scaled pixels, so the size follows the user's font size
     * setting.
     */
    static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }
}
