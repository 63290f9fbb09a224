/*
 * Timer page for the lamps in LampManager.pendingLamps: five switches for timer on, timer off,
 * alarm, nature wake and delay off, filled from the first lamp. onCreateView injects the views,
 * fills the switches, attaches one listener class per switch and registers a receiver for
 * ACTION_GET_TIMER_INFO broadcasts, which onDestroy unregisters. While the page is visible, a
 * java.util.Timer runs a UiThreadTimerTask every second and stops it when the page is hidden.
 * Delay off adds three minutes and sends each lamp command 0xb7 with three values from
 * buildTimeBytes.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.ui.dialog.MoreInfoDialog;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.evdanor.switchbutton.SwitchButton;

public class TimerFragment extends Fragment {
    @ViewInject(R.id.switch_main_1)
    SwitchButton timerOnSwitch;
    @ViewInject(R.id.switch_main_2)
    SwitchButton timerOffSwitch;
    @ViewInject(R.id.switch_main_3)
    SwitchButton alarmSwitch;
    @ViewInject(R.id.switch_main_4)
    SwitchButton delayOffSwitch;
    @ViewInject(R.id.switch_main_5)
    SwitchButton natureWakeSwitch;
    private TimerTask timerTask;
    private Timer timer;
    List<Lamp> lamps;
    private Lamp lamp;
    boolean userVisible;
    final int maxTimerCount = 3;

    public TimerFragment() {
    }

    /**
     * Splits the stored delay-off moment into its local clock hour, minute and second, then
     * encodes those for the lamp's product type.
     */
    private int[] getDelayOffTimeParts(Lamp lamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lamp.getDelayOFFTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        return buildTimeBytes(lamp, hour, min, sec);
    }

    /**
     * Product type 1 gets the clock time as is. Any other type gets the seconds until that time
     * next occurs, split into three base-256 digits. At 23:00 a target of 01:00 gives -22 h, and
     * adding a day gives 7200 s. For 3725 s the parts are 3725 / 65536 = 0, (3725 % 65536) / 256 =
     * 14 and 3725 % 256 = 141. A delta never exceeds one day (86400 s), so the first part stays 0
     * or 1.
     */
    final int[] buildTimeBytes(Lamp lamp, int hour, int min, int sec) {
        int[] bParts = new int[3];
        if (lamp.getProductType() == 1) {
            bParts[0] = hour;
            bParts[1] = min;
            bParts[2] = sec;
        } else {
            Calendar now=Calendar.getInstance();
            Calendar next=Calendar.getInstance();
            next.set(Calendar.HOUR_OF_DAY,hour);
            next.set(Calendar.MINUTE,min);
            next.set(Calendar.SECOND,sec);
            long delta=next.getTimeInMillis()-now.getTimeInMillis();
            if(delta<0){
                delta+=24*60*60*1000;
            }
            delta/=1000;
            Log.i("","time:"+delta);
            bParts[0] = (int)(delta / 0x10000);
            bParts[1] = (int)(delta % 0x10000) / 0x100;
            bParts[2] = (int)(delta % 0x100);
        }
        return bParts;
    }

    /**
     * Extends from whichever is later, the running delay-off time or now, so repeated presses
     * stack three minutes each. Every lamp gets the same new end time, and the bytes are taken
     * from the fragment's lamp field. With no delay running, the label becomes "3m ".
     */
    final void applyDelayOff() {
        long now = System.currentTimeMillis();
        long newOff = lamp.getDelayOFFTime() > now ? lamp.getDelayOFFTime() : now;
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            lamp.setDelayOFFTime(newOff + 3 * 60 * 1000);
            int[] parts = getDelayOffTimeParts(this.lamp);
            DataService.getInstance().send(getActivity(), lamp.getIp(), 0xb7,
                    lamp.getLampId(), parts[0], parts[1], parts[2]);
        }
        this.delayOffSwitch.setRightText((int) ((lamp.getDelayOFFTime() - now) / 1000L / 60L) + "m ");
    }

    /**
     * Raised only when the countdown runs out while the delay-off switch is still checked.
     */
    boolean delayOffExpired;
    boolean hidden;

    /**
     * Called once from onCreateView. While time remains, it shows minutes and seconds left (125000
     * ms gives "2m5s") and keeps the switch checked. Once the time has passed with the switch
     * still on, it marks delayOffExpired before unchecking, so the uncheck is flagged as coming
     * from the timeout.
     */
    final void updateDelayOffDisplay() {
        if (lamp.getDelayOFFTime() > System.currentTimeMillis()) {
            Log.i("","lamp.getDelayOFFTime()>System.currentTimeMillis()");
            delayOffSwitch.setRightText((int) ((lamp.getDelayOFFTime() - System.currentTimeMillis()) / 1000 / 60) +
                    "m" + (int) (((lamp.getDelayOFFTime() - System.currentTimeMillis()) / 1000) % 60) + "s");
            delayOffSwitch.setChecked(true);
        } else if (delayOffSwitch.isChecked()) {
            Log.i("","lamp.getDelayOFFTime()<System.currentTimeMillis()+delayOFF.isChecked-"+delayOffSwitch.isChecked());
            delayOffExpired = true;
            delayOffSwitch.setChecked(false);
            Log.i("","delayOFF.isChecked:"+delayOffSwitch.isChecked());
        }
    }

    @OnClick(R.id.switch_main_4)
    public void OnDelayOFFClick(View view) {
        Log.i("","OnDelayOFFClick");
        // A click that leaves the switch unchecked is undone and sends nothing, so clicking can
        // never turn delay off off. A click that leaves it checked adds three more minutes.
        if (!delayOffSwitch.isChecked()) {
            delayOffSwitch.setChecked(true);
            return;
        }
        applyDelayOff();
    }

    @OnClick(R.id.imageView14)
    public void OnMoreInfoClick(View view) {
        MoreInfoDialog moreInfoDialog=new MoreInfoDialog(getActivity());
        moreInfoDialog.show();
    }

    /**
     * A missing time is written into the lamp as "00:00", but that pass leaves the switch label
     * unchanged; the checked states are always taken from the lamp.
     */
    final void updateTimerSwitches() {
        if (lamp.getTimerONTime() != null) {
            timerOnSwitch.setRightText(lamp.getTimerONTime());
        } else {
            lamp.setTimerONTime("00:00");
        }
        if (lamp.getTimerOFFTime() != null) {
            timerOffSwitch.setRightText(lamp.getTimerOFFTime());
        } else {
            lamp.setTimerOFFTime("00:00");
        }
        if (lamp.getAlarmTime() != null) {
            alarmSwitch.setRightText(lamp.getAlarmTime());
        } else {
            lamp.setAlarmTime("00:00");
        }
        if (lamp.getNatureWakeTime() != null) {
            natureWakeSwitch.setRightText(lamp.getNatureWakeTime());
        } else {
            lamp.setNatureWakeTime("00:00");
        }
        timerOnSwitch.setChecked(lamp.isTimerOnONOn());
        timerOffSwitch.setChecked(lamp.isTimerOnOFFOn());
        alarmSwitch.setChecked(lamp.isAlarmOn());
        natureWakeSwitch.setChecked(lamp.isNatureWakeOn());
    }

    boolean started = false;

    public IntentFilter createTimerInfoFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_TIMER_INFO");
        return intentFilter;
    }

    BroadcastReceiver timerInfoReceiver = new TimerReceiver(this);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Lamp lamp = LampManager.pendingLamps.get(0);
        MenuItem item2 = menu.add(Menu.NONE, 200, 200, "").setIcon
                (lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        com.d.a.ViewInjector.inject(this, view);
        // One timer for the fragment's life: a new view reuses it and onDestroy ends it.
        if (timer == null) {
            timer = new Timer();
        }
        lamps = LampManager.pendingLamps;
        lamp = lamps.get(0);
        updateTimerSwitches();
        updateDelayOffDisplay();
        timerOnSwitch.setOnCheckedChangeListener(new TimerOnCheckedListener(this));
        timerOffSwitch.setOnCheckedChangeListener(new TimerOffCheckedListener(this));
        alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this));
        natureWakeSwitch.setOnCheckedChangeListener(new WakeSwitchListener(this));
        delayOffSwitch.setOnCheckedChangeListener(new DelayOffSwitchListener(this));
        // Registered each time a view is created, and paired with the single unregister in
        // onDestroy.
        getActivity().registerReceiver(timerInfoReceiver, createTimerInfoFilter());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(timerInfoReceiver);
        timer.cancel();
    }

    @OnClick(R.id.imageView)
    public void onLeftClick(View view) {
        ((ControlActivity) getActivity()).selectPreviousPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Lamp lamp = LampManager.pendingLamps.get(0);
        if (item.getItemId() == 200) {
            // The new state is the inverse of the first pending lamp's, applied to every lamp in
            // the lamps field and sent with 17 for on, 18 for off.
            boolean newState = !lamp.isOn();
            for (int i = 0; i < lamps.size(); i++) {
                Lamp l = lamps.get(i);
                l.setOn(newState);
                DataService.getInstance().send(getActivity(), l.getIp(), 0xa3, l.getLampId(), l.isOn() ? 17 : 18);
            }
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The hint can arrive before onCreateView has made the timer, and then nothing is scheduled.
     * Each time the page becomes visible, a new task is created, because java.util.Timer refuses
     * to schedule a TimerTask that has been cancelled. That task runs at once and then every 1000
     * ms, and it is cancelled when the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            hidden = false;
            if (timer != null) {
                timerTask = new UiThreadTimerTask(this);
                timer.schedule(timerTask, 0, 1000);
            }
        } else {
            hidden = true;
            if (timer != null && timerTask != null) {
                timerTask.cancel();
            }
        }
    }
}
