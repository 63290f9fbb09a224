package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

/**
 * Toggles the power of the one lamp it was built with. It swaps the icon to match and sends
 * command 163 with 0x11 for on or 0x12 for off. It then rebuilds the options menu so its power
 * icon can follow.
 */
class PowerIconClickListener implements View.OnClickListener {

    public PowerIconClickListener(SingleColorFragment2 fragment, Lamp lamp, ImageView imageView) {
        this.fragment = fragment;
        this.lamp = lamp;
        this.imageView = imageView;
    }

    final SingleColorFragment2 fragment;
    final Lamp lamp;
    final ImageView imageView;

    @Override
    public void onClick(View v) {
        lamp.setOn(!lamp.isOn());
        if (lamp.isOn()) {
            imageView.setImageResource(R.drawable.bg_logo_on);
        } else {
            imageView.setImageResource(R.drawable.bg_logo);
        }
        DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 163,
                lamp.getLampId(), (lamp.isOn() ? 0x11 : 0x12));
        fragment.getActivity().invalidateOptionsMenu();
    }
}
