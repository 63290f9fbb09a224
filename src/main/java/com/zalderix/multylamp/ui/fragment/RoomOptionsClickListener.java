/*
 * Acts on the long-press menu for one room: item 0 opens a rename input, item 1 opens the picture
 * picker and item 2 deletes the room. Other positions do nothing and leave the sheet open.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.c.a.dialog.InputDialog;
import com.zalderix.multylamp.entity.Room;

/**
 * 长按房间列表弹出菜单响应
 */
class RoomOptionsClickListener implements com.b.b.b.OnMenuItemClickListener {
    final RoomFragment fragment;
    final com.b.b.d.ActionSheetDialog dialog;
    final Room room;
    final Context context;

    RoomOptionsClickListener(RoomFragment fragment, com.b.b.d.ActionSheetDialog dialog, Room room, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.room = room;
        this.context = context;
    }

    @Override
    public void onMenuItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            // The action sheet field is dismissed here, before the local InputDialog of the same
            // name shadows it.
            dialog.dismiss();
            // rename
            InputDialog dialog = new InputDialog(fragment.getActivity());
            dialog.setOkCallback(new RoomRenameCallback(this));
            dialog.show();
        } else if (i == 1) {
            dialog.dismiss();
            // change picture
            fragment.currentRoom = room;
            fragment.showPicturePicker(context);
        } else if (i == 2) {
            dialog.dismiss();
            // delete
            fragment.deleteRoom(room);
        }
    }
}
