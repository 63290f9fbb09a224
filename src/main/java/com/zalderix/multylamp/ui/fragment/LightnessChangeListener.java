package com.zalderix.multylamp.ui.fragment;

import com.c.a.listener.OnValueSelectedListener;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

/**
 * Applies a chosen lightness to every lamp in the fragment's list. It stores the value on each
 * lamp and sends it as command 162. The label shows value * 100 / 200, so 100 shows as 50.
 */
class LightnessChangeListener implements OnValueSelectedListener {

    public LightnessChangeListener(SingleColorFragment2 fragment) {
        this.fragment = fragment;
    }

    final SingleColorFragment2 fragment;

    @Override
    public void onSelected(int value) {
        for (int i = 0; i < fragment.lamps.size(); i++) {
            Lamp lamp = fragment.lamps.get(i);
            lamp.setLightness(value);
            DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 162,
                    lamp.getLampId(), value);
        }
        fragment.progressText.setText(value * 100 / 200 + "");
    }
}
