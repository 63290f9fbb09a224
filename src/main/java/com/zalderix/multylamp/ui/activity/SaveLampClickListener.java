/*
 * Click handler for the next-step button in ConfigLampActivity. It saves the chosen room, outer
 * group and typed name onto the current lamp, then advances to the next lamp. When the list runs
 * out it re-queries unassigned lamps and either starts over at the first or finishes with
 * RESULT_OK.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.lidroid.xutils.exception.DbException;

class SaveLampClickListener implements View.OnClickListener {

    final ConfigLampActivity activity;

    SaveLampClickListener(ConfigLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both a room and a group must be chosen; otherwise a toast is shown and nothing is saved
        // or advanced.
        if (activity.selectedRoom == null || activity.selectedGroup == null) {
            Toast.makeText(activity, activity.getString(R.string.RoomAndGroupBothBeChosen), Toast.LENGTH_SHORT).show();
            return;
        }

        //获取灯具数据库操作管理
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(activity);
        // A DbException is only printed, and the cursor still advances below.
        try {
            Lamp lamp = activity.lamps.get(activity.currentLampIndex);
            lamp.setRoomId(activity.selectedRoom.getId());
            lamp.setOuterGroupId(activity.selectedGroup.getId());
            lamp.setOuterGroupName(activity.selectedGroup.getName());
            //获取灯具要设置的名称，并保存
            String lampName = activity.nameEditText.getText().toString();
            lamp.setName(lampName);
            db.saveOrUpdate(lamp);
        } catch (
                        DbException e
                        )

        {
            e.printStackTrace();
        }

        //显示下一个灯具配置
        activity.currentLampIndex++;
        if (activity.currentLampIndex >= activity.lamps.size()) {
            if (LampManager.getLampsByRoom(0).size() > 0) {
                activity.lamps.clear();
                activity.lamps.addAll(LampManager.getLampsByRoom(0));
                activity.currentLampIndex = 0;
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
        // Runs even after finish() so the list and name field match the new cursor.
        activity.resetSelection();
    }
}
