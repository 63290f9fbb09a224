/*
 * Builds an action sheet anchored to the screen bottom: a white rounded panel with an optional
 * title and one row per given string, and a separate rounded cancel button below it. The setters
 * only store values, and createContentView reads them once, when BaseDialog's onCreate builds the
 * view on the first show, so they must be called before that. Choosing a row only forwards to the
 * listener; cancel goes through BaseDialog's dismiss and its optional animation.
 */
package com.b.b.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * An action sheet at the bottom of the screen: a title, one row per action and a cancel button.
 */
public class ActionSheetDialog extends com.b.b.d.a.BaseDialog {
    /**
     * Row texts in display order; the position passed to the listener is the index into this
     * array.
     */
    private final String[] items;
    private String title = "";
    private boolean titleVisible = true;
    private String cancelText;
    private com.b.b.b.OnMenuItemClickListener listener;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
        // Defaults to the platform's localized Cancel string until setCancelText replaces it.
        this.cancelText = context.getString(android.R.string.cancel);
    }

    /** Sets the title. */
    public void setTitleText(String title) {
        this.title = title;
    }

    /** Shows or hides the title. */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    /** Sets the cancel button's text. */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /** Sets what a chosen action calls. */
    public void setOnMenuItemClickListener(com.b.b.b.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected float widthRatio() {
        // Wider than BaseDialog's 0.85 default: on a 1080 px wide screen the sheet is 1026 px.
        return 0.95f;
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        // Anchors the window at the screen bottom; this runs inside onCreate, before BaseDialog
        // sizes the window.
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 14 dp in pixels, e.g. 28 px at density 2; it pads both the title and the cancel button.
        int pad = (int) (14 * dp);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(rounded(dp));
        if (titleVisible) {
            TextView titleView = MessageDialog.text(context, title, 14, Color.rgb(117, 117, 117));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, pad);
            sheet.addView(titleView);
        }
        ListView list = new ListView(context);
        // Each row is centred and recoloured on every getView call, so recycled rows keep the same
        // look.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                row.setTextColor(Color.rgb(0, 121, 191));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows do nothing without a listener, and choosing one does not close the sheet;
                // the listener has to dismiss it if that is wanted.
                if (listener != null) {
                    listener.onMenuItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(list);
        root.addView(sheet);

        TextView cancel = MessageDialog.text(context, cancelText, 16, Color.rgb(0, 121, 191));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setBackground(rounded(dp));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8 dp gap between the sheet and the cancel button; the root has no background, so the
        // transparent window shows through the gap.
        params.topMargin = (int) (8 * dp);
        root.addView(cancel, params);
        return root;
    }

    /**
     * Shared with ListDialog; it returns a new white drawable with 8 dp corners on each call, so
     * each view gets its own drawable.
     */
    static GradientDrawable rounded(float dp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        return background;
    }
}
