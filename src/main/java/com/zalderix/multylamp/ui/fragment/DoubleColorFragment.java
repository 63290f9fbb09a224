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
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MyApplication;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;
import com.music.service.MusicPlayService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controls a set of lamps from LampManager.pendingLamps, and the first lamp supplies every value
 * shown. A circular bar (0–200) with a percentage label shows its lightness_d, and a menu icon
 * shows its power. applyLightness sends the bar's value as command 167 to every lamp. applyPower
 * switches every lamp, behind a warning dialog while music plays. While the fragment is visible, a
 * Timer runs DoubleMenuRefreshTask every second.
 */
public class DoubleColorFragment extends Fragment {

    private TextView progressText;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private CircularSeekBar colorSeekBar;
    MusicPlayService musicService;
    List<Lamp> lamps;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Shared by every instance and starts at 50. applyLightness sets it and applyPower resends it,
     * so switching on restores the last applied lightness.
     */
    static int lightness = 50;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        musicService = ((MyApplication) this.getActivity().getApplication()).getMusicService();
        // This is the same list object as LampManager.pendingLamps. It must hold at least one
        // lamp, or get(0) throws.
        lamps = LampManager.pendingLamps;
        Lamp lamp = lamps.get(0);
        this.setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_doublecolor, container, false);
        colorSeekBar = v.findViewById(R.id.doubleColorView);
        progressText = v.findViewById(R.id.progressText);

        // The label shows value * 100 / 200, so 150 shows as 75; integer division drops fractions,
        // so 3 shows as 1.
        colorSeekBar.setMax(200);
        colorSeekBar.setOnSeekBarChangeListener(new ColorBarListener(this));

        colorSeekBar.setProgress(lamp.getLightness_d());
        progressText.setText(lamp.getLightness_d() * 100 / 200 + "");

        initSeekBar(v);

        leftButton = v.findViewById(R.id.btn_left);
        rightButton = v.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(new DoubleModeClickListener(this));
        rightButton.setOnClickListener(new ThirdModeClickListener(this));

        // One timer for the fragment's life: a new view reuses it and onDestroy ends it.
        if (timer == null) {
            timer = new Timer();
        }

        return v;
    }

    final void applyLightness(CircularSeekBar colorSeekBar) {
        // Sets a floor of 5% of the maximum, which is 10 for a maximum of 200, so a progress of 4
        // is raised to 10 before sending.
        if (colorSeekBar.getProgress() <= colorSeekBar.getMax() * 5F / 100) {
            colorSeekBar.setProgress(colorSeekBar.getMax() * 5F / 100);
        }
        // Progress up to max − 1 is sent as it is, and anything above is sent as max, cast to int.
        // For example, 150 sends 150 with label 75.
        int value = (int) (colorSeekBar.getProgress() <= colorSeekBar
                .getMax() - 1 ? colorSeekBar.getProgress()
                : colorSeekBar.getMax());
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            lamp.setLightness_d(value);
            lamp.setState(0x01);
            DataService.getInstance().send(this.getActivity(), lamp.getIp(), 167,
                    lamp.getLampId(), value);
        }
        progressText.setText(value * 100 / 200 + "");
        lightness = value;
    }

    void showLightnessWarning(final CircularSeekBar colorSeekBar) {
        final com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(getActivity());
        dialog.setTitleVisible(false);
        dialog.setContent(getString(R.string.ToMuchLightnessAlert));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonCount(2);
        dialog.setButtonTexts(getString(R.string.Cancel), getString(R.string.OK));
        dialog.setButtonCallbacks(new ResetWhiteCallback(this, dialog, colorSeekBar),
                new ApplyColorCallback(this, colorSeekBar, dialog));
        dialog.show();
    }

    /**
     * Every lamp gets the static lightness, not its own stored value. Command 163 carries 0x11
     * when on and 0x12 when off, and command 167 follows only for lamps switched on.
     */
    void applyPower(boolean isOn) {
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            lamp.setLightness_d(lightness);
            lamp.setState(0x01);
            lamp.setOn(isOn);
            DataService.getInstance().send(this.getActivity(), lamp.getIp(), 163,
                    lamp.getLampId(), (lamp.isOn() ? 0x11 : 0x12));
            if (lamp.isOn()) {
                DataService.getInstance().send(getActivity(), lamp.getIp(), 167,
                        lamp.getLampId(), lamp.getLightness_d());
            }
        }
        // Resyncs the bar and label from the first lamp; invalidateOptionsMenu reruns
        // onCreateOptionsMenu to pick the new icon.
        Lamp lamp = lamps.get(0);
        colorSeekBar.setProgress(lamp.getLightness_d());
        progressText.setText(lamp.getLightness_d() * 100 / 200 + "");
        this.getActivity().invalidateOptionsMenu();
    }

    private void showPowerWarning(boolean isOn) {
        final com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(getActivity());
        dialog.setTitleVisible(false);
        dialog.setContent(getString(R.string.ToMuchLightnessAlert));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonCount(2);
        dialog.setButtonTexts(getString(R.string.Cancel), getString(R.string.OK));
        dialog.setButtonCallbacks(new CancelDialogCallback(this, dialog),
                new ApplyPowerCallback(this, isOn, dialog));
        dialog.show();
    }

    private void initSeekBar(View rootView) {
        SeekBar lightness_d_Seekbar = rootView
                .findViewById(R.id.seekBar_lightness_d);
        // Runs 0–255 and always starts at 127 rather than at a lamp's stored value.
        lightness_d_Seekbar.setMax(255);
        lightness_d_Seekbar.setProgress(127);
        lightness_d_Seekbar
                .setOnSeekBarChangeListener(new DoubleBrightnessSeekListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Lamp lamp = LampManager.pendingLamps.get(0);
        // onOptionsItemSelected checks for id 200; the icon follows the first lamp's on state each
        // time the menu is rebuilt.
        menu.add(0, 200, 200, "")
                .setIcon(
                        lamp.isOn() ? R.drawable.ic_switch_on
                                : R.drawable.ic_switch_off)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            List<Lamp> pendingDoubleLamps = LampManager.pendingLamps;
            boolean isOn = !pendingDoubleLamps.get(0).isOn();
            // The warning applies only when switching on while music is playing and the first
            // lamp's lightness_d is above 140 (70% on the label). In that case the event is
            // consumed and nothing is sent here.
            if (musicService.isPlaying() && isOn && pendingDoubleLamps.get(0).getLightness_d() > 140) {
                showPowerWarning(isOn);
                return true;
            } else applyPower(isOn);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Lamp lamp = lamps.get(0);
            colorSeekBar.setProgress(lamp.getLightness_d());
            progressText.setText(lamp.getLightness_d() * 100 / 200 + "");
        }
        if (isVisibleToUser) {
            if (timer != null) {
                timerTask = new DoubleMenuRefreshTask(this);
                // Runs at once and then every 1000 ms. A new task is made on each show and
                // cancelled on hide, and the timer is kept. The timer is null before the first
                // onCreateView, so nothing is scheduled then.
                timer.schedule(timerTask, 0, 1000);
            }
        } else {
            if (timer != null && timerTask != null) {
                timerTask.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the Timer discards every task still scheduled on it.
            timer.cancel();
        }
    }
}
