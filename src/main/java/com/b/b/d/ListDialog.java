/*
 * Builds a list dialog on a white rounded panel: a bold title, always shown, over one row per
 * DialogMenuItem with its text and optional left icon. The title and listener must be set before
 * the first show, because the view is built once in onCreate.
 */
package com.b.b.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.b.b.a.DialogMenuItem;

import java.util.ArrayList;

/**
 * A list dialog: a title over one row per item.
 */
public class ListDialog extends com.b.b.d.a.BaseDialog {
    private final ArrayList<DialogMenuItem> items;
    private String title = "";
    private com.b.b.b.OnMenuItemClickListener listener;

    public ListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        this.items = items;
    }

    /** Sets the title. */
    public void setTitleText(String title) {
        this.title = title;
    }

    /** Sets what a chosen row calls. */
    public void setOnMenuItemClickListener(com.b.b.b.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        // Final so the adapter below can use it; 14 dp serves as both the title padding and the
        // gap between icon and text.
        final int pad = (int) (14 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(ActionSheetDialog.rounded(dp));
        TextView titleView = MessageDialog.text(context, title, 17, Color.rgb(33, 33, 33));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<DialogMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // super.getView fills the row with the item's toString, so the text is set again
                // from item.text.
                DialogMenuItem item = getItem(position);
                row.setText(item.text);
                row.setTextColor(Color.rgb(33, 33, 33));
                // Set on every bind so a recycled row drops an earlier row's icon; an iconId of 0
                // leaves no icon.
                row.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row only calls the listener; closing the dialog is left to it.
                if (listener != null) {
                    listener.onMenuItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(list);
        return root;
    }
}
