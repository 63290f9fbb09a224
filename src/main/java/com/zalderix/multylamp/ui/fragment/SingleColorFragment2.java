/*
 * Brightness page like SingleColorFragment, but drawn with a DoubleColorView on a 0 to 200 scale
 * and with a power icon in the layout as well as in the menu. The first lamp of
 * LampManager.pendingLamps sets the starting brightness and icon, so the list must not be empty.
 * Value changes go to LightnessChangeListener, and clicks on the icon go to PowerIconClickListener
 * with that lamp and view.
 */
package com.zalderix.multylamp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.DoubleColorView;

import java.util.List;

public class SingleColorFragment2 extends Fragment {
    private DoubleColorView colorView;
    TextView progressText;
    List<Lamp> lamps;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Lamp lamp = LampManager.pendingLamps.get(0);
        MenuItem item2 = menu.add(Menu.NONE, 200, 200, "").setIcon
                (lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lamps = LampManager.pendingLamps;
        Lamp lamp = lamps.get(0);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_singlecolor2, container, false);
        colorView = view.findViewById(R.id.doubleColorView);
        progressText = view.findViewById(R.id.progressText);
        ImageView powerIcon = view.findViewById(R.id.imageView6);
        // The layout icon shows the first lamp's state when the view is built, using images
        // separate from the menu's switch icons.
        powerIcon.setImageResource(lamp.isOn() ? R.drawable.bg_logo_on : R.drawable.bg_logo);
        powerIcon.setOnClickListener(new PowerIconClickListener(this,lamp,powerIcon));
        // The maximum is set before the progress, so a lightness up to 200 fits the scale.
        colorView.setProgressMax(200);
        colorView.setOnValueChangedListener(new LightnessChangeListener(this));
        colorView.setProgress(lamp.getLightness());
        // Shown as a bare number with no percent sign: lightness 100 gives 100 * 100 / 200 = 50,
        // and integer division turns 199 into 99.
        progressText.setText((lamp.getLightness() * 100 / 200) + "");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            List<Lamp> lamps = LampManager.pendingLamps;
            // All pending lamps are set to the inverse of the first lamp's state and sent with 17
            // when on, 18 when off; invalidating the menu makes onCreateOptionsMenu pick the new
            // icon.
            boolean newState = !lamps.get(0).isOn();
            for (int i = 0; i < lamps.size(); i++) {
                Lamp lamp = lamps.get(i);
                lamp.setOn(newState);
                DataService.getInstance().send(getActivity(), lamp.getIp(), 0xa3, lamp.getLampId(), lamp.isOn() ? 17 : 18);
            }
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }
}
