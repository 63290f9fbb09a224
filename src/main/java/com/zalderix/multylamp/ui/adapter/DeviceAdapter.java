/*
 * Lists discovered devices in a RecyclerView, one row per distinct address. addDevice adds a
 * device only when no listed device has an equal address, then redraws the list. Each bound row
 * gets a DeviceClickListener, which reads this adapter's devices list by the row's position and
 * sets isConnecting.
 */
package com.zalderix.multylamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    /**
     * Package-visible so that DeviceClickListener can look up the clicked entry by position.
     */
    List<DeviceInfo> devices=new ArrayList<>();

    /**
     * Set to true by DeviceClickListener when a row is tapped.
     */
    public boolean isConnecting=false;

    @Override
    public void onBindViewHolder(final DeviceViewHolder deviceViewHolder, final int position) {
        // The row's first line shows the device address and the second shows its IP.
        deviceViewHolder.nameView.setText(devices.get(position).getAddress());
        deviceViewHolder.addressView.setText(devices.get(position).getIp());

        deviceViewHolder.rootView.setOnClickListener(new DeviceClickListener(this,deviceViewHolder,position));

    }

    public void addDevice(DeviceInfo dev) {
        boolean exist=false;
        // This is a linear scan. A device whose address equals one already listed is dropped, so
        // the first report for an address is kept and later reports of that address with a new IP
        // are ignored.
        for (int temp=0;temp<devices.size();temp++){
            if (devices.get(temp).getAddress().equals(dev.getAddress())){
                exist=true;
                break;
            }
        }
        if (!exist) {
            devices.add(dev);
            // Only a genuinely new device triggers a redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_list, viewGroup, false);
        DeviceViewHolder myViewHolder = new DeviceViewHolder(rootView);
        return myViewHolder;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView addressView;
        public final View rootView;

        public DeviceViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            this.nameView = rootView.findViewById(R.id.tv_devName);
            this.addressView= rootView.findViewById(R.id.tv_devAddress);
        }

    }
}
