/*
 * Opens a name input dialog when the last grid item, the add tile, is clicked; clicks on room
 * items do nothing here, and the entered name goes to RoomCreateCallback.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.c.a.dialog.InputDialog;

/**
 * 最后一项为新建房间按钮
 */
class RoomAddClickListener implements AdapterView.OnItemClickListener {
    final RoomFragment fragment;

    RoomAddClickListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == fragment.adapter.getCount() - 1) {
            InputDialog dialog = new InputDialog(fragment.getActivity());
            dialog.setOkCallback(new RoomCreateCallback(this));
            dialog.show();
        }
    }
}
