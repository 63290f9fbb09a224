/*
 * Reacts when a new room is selected in the gallery: it records the room id, reloads LampManager's
 * pending lamps for that room, highlights the item, refreshes the power switch and tells the index
 * listener.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.core.LampManager;

/**
 * 选择房间改变监听器
 */
class RoomSelectedListener implements AdapterView.OnItemSelectedListener {
    final RoomFragment fragment;

    RoomSelectedListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Set first, since the lamp lookup and the listener call below both read fragment.roomId.
        fragment.roomId = fragment.adapter.getItem(i).getId();
        //修改房间ID，重新获取Pending灯
        LampManager.pendingLamps = LampManager.getLampsByRoom(fragment.roomId);
        Log.i("", "gallery onItemSelected");
        //刷新视觉效果
        fragment.adapter.setSelectedItem(i);
        //刷新电源键状态
        fragment.refreshSwitchState();
        // 通知监听器房间已改变
        if (fragment.indexListener != null) {
            Log.i("", "RoomChanged--roomId:" + fragment.roomId);
            fragment.indexListener.onIndexChanged(fragment.roomId);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
