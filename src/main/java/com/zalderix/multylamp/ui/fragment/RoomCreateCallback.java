/*
 * Creates a room from the entered name: it saves the room with a default picture path, creates its
 * default scenes, reloads the room list, selects the new room and tells the index listener.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;

import com.c.a.dialog.InputDialog;
import com.c.a.util.FileUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Room;
import com.lidroid.xutils.exception.DbException;

class RoomCreateCallback implements InputDialog.InputCallback {
    final RoomAddClickListener listener;

    RoomCreateCallback(RoomAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInput(String input) {
        Room room = new Room();
        room.setName(input);
        // The default picture path is the files directory plus "/defaultScene" plus the localized
        // SittingRoom string.
        room.setPicPath(FileUtils.getFilesDirPath(listener.fragment.getActivity()) + "/defaultScene" + listener.fragment.getString(R.string.SittingRoom));
        com.d.a.DbManager dbManager = DatabaseManager.getInstance().getDatabase(listener.fragment.getActivity());
        try {
            dbManager.save(room);
        } catch (DbException e) {
            // A failed save is only printed; the default scenes and the list reload still run.
            e.printStackTrace();
        }
        //创建默认SCENES
        LampManager.createDefaultScenes(listener.fragment.getActivity(), room);
        // reload data to show the new room
        listener.fragment.adapter.loadRooms(listener.fragment.getActivity());
        listener.fragment.adapter.notifyDataSetChanged();
        //select the new room
        listener.fragment.roomId = listener.fragment.adapter.getItem(listener.fragment.adapter.getCount() - 2).getId();
        if (listener.fragment.indexListener != null) {
            Log.i("", "RoomChanged--roomId:" + listener.fragment.roomId);
            listener.fragment.indexListener.onIndexChanged(listener.fragment.roomId);
        }
    }
}
