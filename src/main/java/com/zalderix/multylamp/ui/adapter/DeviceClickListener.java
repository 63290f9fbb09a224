/*
 * Handles a tap on a device row. It marks the adapter as connecting, opens SplashActivity2 with
 * the device's IP and address, and finishes the current screen. The position is fixed when the row
 * is bound and is looked up in the adapter's list only when the row is clicked.
 */
package com.zalderix.multylamp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalderix.multylamp.ui.activity.SplashActivity2;

class DeviceClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;
    final DeviceAdapter.DeviceViewHolder holder;
    final int position;

    DeviceClickListener(DeviceAdapter adapter, DeviceAdapter.DeviceViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.isConnecting = true;
        Intent intent=new Intent(holder.rootView.getContext(), SplashActivity2.class);
        intent.putExtra("ip",adapter.devices.get(position).getIp());
        // The address is sent as a one-element String array rather than a plain String.
        intent.putExtra("address",new String[]{adapter.devices.get(position).getAddress()});
        // The row's context must be an Activity, because it is cast so the list screen can be
        // finished right after the new screen starts.
        holder.rootView.getContext().startActivity(intent);
        ((Activity)holder.rootView.getContext()).finish();
    }
}
