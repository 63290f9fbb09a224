package com.zalderix.multylamp.ui.fragment;

import com.c.a.dialog.InputDialog;
import com.zalderix.multylamp.core.DatabaseManager;
import com.lidroid.xutils.exception.DbException;

class RoomRenameCallback implements InputDialog.InputCallback {
    final RoomOptionsClickListener listener;

    RoomRenameCallback(RoomOptionsClickListener listener) {
        this.listener = listener;
    }

    //执行改名命令
    @Override
    public void onInput(String input) {
        // The name changes in memory and on screen before the database update. If the update
        // throws, the old name comes back, since the new one was not stored.
        String oldName = listener.room.getName();
        listener.room.setName(input);
        listener.fragment.adapter.notifyDataSetChanged();
        com.d.a.DbManager dbManager = DatabaseManager.getInstance().getDatabase(listener.fragment.getActivity());
        try {
            dbManager.update(listener.room);
        } catch (DbException e) {
            e.printStackTrace();
            listener.room.setName(oldName);
            listener.fragment.adapter.notifyDataSetChanged();
        }
    }
}
