/*
 * Opens the options menu for a long-pressed room while skipping the trailing add tile; every long
 * press is reported as handled, so no normal click follows.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.entity.Room;

class RoomLongClickListener implements AdapterView.OnItemLongClickListener {
    final RoomFragment fragment;

    RoomLongClickListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        //最后一个为添加按钮，不响应
        if (position == fragment.adapter.getCount() - 1) {
            return true;
        } else {
            // Position indexes getRooms() directly, which lines up because the add tile comes
            // after all rooms.
            Room room = fragment.adapter.getRooms().get(position);
            fragment.showRoomOptions(fragment.getActivity(), room);
        }
        return true;
    }
}
