/*
 * Brightness page for the lamps in the static LampManager.pendingLamps, which must hold at least
 * one lamp because the first one seeds both the seek bar and the power icon. The seek bar runs
 * from 0 to 200 and is shown as a percent; its changes go to SingleBrightnessSeekListener. Menu
 * item 200 switches every pending lamp and then invalidates the menu so onCreateOptionsMenu
 * redraws the icon.
 */
package com.zalderix.multylamp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SingleColorFragment extends Fragment {
    private CircularSeekBar brightnessSeekBar;
    /**
     * After onCreateView this field refers to the shared pendingLamps list itself, so changes
     * through either name are seen by both.
     */
    List<Lamp> lamps = new ArrayList<Lamp>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The icon follows only the first lamp's state, even when other lamps in the list differ.
        Lamp lamp = LampManager.pendingLamps.get(0);
        MenuItem item2 = menu.add(Menu.NONE, 200, 200, "").setIcon
                (lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lamps = LampManager.pendingLamps;
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_control_s, container, false);
        final TextView progressText = view.findViewById(R.id.progressText);
        brightnessSeekBar = view.findViewById(R.id.seek_bar);
        brightnessSeekBar.setMax(200f);
        brightnessSeekBar.setProgress(lamps.get(0).getLightness());
        // Integer percent of the 0 to 200 scale: progress 150 gives 150 * 100 / 200 = 75%, and 199
        // gives 99%.
        progressText.setText((((int) brightnessSeekBar.getProgress()) * 100 / 200) + "%");
        brightnessSeekBar.setOnSeekBarChangeListener(new SingleBrightnessSeekListener(this,progressText));
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            List<Lamp> lamps = LampManager.pendingLamps;
            // Every lamp takes the opposite of the first lamp's state, so mixed states end up all
            // the same. For example, first on and second off gives both off, each sent with 18 (17
            // is sent for on).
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
