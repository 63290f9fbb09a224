package com.zalderix.multylamp.ui.activity;

import android.view.View;

import com.c.a.dialog.AlertDialog2;
import com.lidroid.xutils.exception.DbException;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

/**
 * The delete icon of a lamp row: asks first, then removes the lamp from the lamp list and the
 * database and redraws the list.
 */
class LampDeleteListener implements View.OnClickListener, AlertDialog2.ConfirmCallback {
    final DeviceManageActivity.LampListAdapter adapter;
    final int position;
    private View view;

    LampDeleteListener(DeviceManageActivity.LampListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        view = v;
        Lamp lamp = LampManager.lamps.get(position);
        AlertDialog2 dialog = new AlertDialog2(v.getContext());
        dialog.setTitle(v.getContext().getString(R.string.Delete));
        dialog.setMessage(lamp.getName());
        dialog.setConfirmCallback(this);
        dialog.show();
    }

    @Override
    public void onConfirm() {
        Lamp lamp = LampManager.lamps.remove(position);
        LampManager.pendingLamps.remove(lamp);
        try {
            DatabaseManager.getInstance().getDatabase(view.getContext()).delete(lamp);
        } catch (DbException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
