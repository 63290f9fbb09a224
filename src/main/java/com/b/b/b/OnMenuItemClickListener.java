package com.b.b.b;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when a row of a sheet or list dialog is chosen.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(AdapterView<?> parent, View view, int position, long id);
}
