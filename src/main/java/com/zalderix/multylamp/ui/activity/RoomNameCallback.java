/*
 * Turns the name typed into the add-room dialog into a saved Room with a default picture path,
 * then reloads the activity's rooms and refreshes its list.
 */
package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.InputDialog;
import com.c.a.util.FileUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.Room;
import com.lidroid.xutils.exception.DbException;

class RoomNameCallback implements InputDialog.InputCallback {
    final ConfigChildClickListener parent;

    RoomNameCallback(ConfigChildClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onInput(String name) {
        Room room = new Room();
        room.setName(name);
        // The path is the files directory, then "/defaultScene", then the localized sitting-room
        // string.
        room.setPicPath(FileUtils.getFilesDirPath(parent.activity) + "/defaultScene" + parent.activity.getString(R.string.SittingRoom));
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(parent.activity);
        try {
            db.save(room);
        } catch (DbException e) {
            e.printStackTrace();
        }
        parent.activity.loadRooms(parent.activity);
        parent.activity.configAdapter.notifyDataSetChanged();
    }
}
