/*
 * Lets the user colour, dim and switch every lamp in LampManager.pendingLamps, which the lamps
 * field refers to directly. onCreateView binds the colour wheel, seek bar, mode dots and buttons
 * to their listeners. Colour picks and switch toggles write the new state into each Lamp and send
 * it through DataService, then invalidate the options menu so the switch icon follows the first
 * lamp. The static lastColor keeps the last colour sent across instances and tints the seek bar
 * background. While the fragment is visible a task runs every second on a timer; it is cancelled
 * when the fragment is hidden, and onDestroy stops the timer.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.activity.ImageSliderActivity;
import com.zalderix.multylamp.ui.widget.SelfView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RGBColorFragment extends Fragment implements SelfView.OnColorListener, View.OnClickListener {
    List<Lamp> lamps;
    /**
     * Static, so it outlives any one fragment instance; 0 means no colour has been sent yet, and
     * initSeekBar then leaves the bar background as laid out.
     */
    static int lastColor;

    SeekBar lightnessBar;
    private ImageView dotWhite, dotBlue, dotCyan, dotOrange, dotGreen, dotRed, dotPink;
    private ImageView seekBarBackground;
    private TextView lightOrSpeedText;

    private ImageButton upButton;
    private ImageButton leftButton;
    private ImageButton rightButton;

    long lastSeekSendTime = 0;
    /**
     * Time of the last colour pick that was actually sent; onColorPicked measures its 200 ms
     * throttle from here.
     */
    private long lastSendTime = 0;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Written by SwipeUpListener during a gesture on the up button: the Y of the touch-down and of
     * the latest move.
     */
    float touchDownY = 0;
    float touchMoveY = 0;

    /**
     * Tints the bar background unless color is 0, then labels the bar from the first pending lamp:
     * "Speed" when it is on with a mode from 11 to 18 inclusive, otherwise "Dimming". For example,
     * on with mode 12 gives Speed, and off with mode 12 gives Dimming. Color.argb(255, 0, 0, 0) is
     * not 0, so black still tints. The method throws if the pending list is empty.
     */
    void updateColorAndLabel(int color) {
        if (color != 0) {
            seekBarBackground.setImageDrawable(new ColorDrawable(color));
        }
        Lamp lamp = LampManager.pendingLamps.get(0);

        if (lamp.isOn() && lamp.getModeId() >= 11 && lamp.getModeId() <= 18) {
            lightOrSpeedText.setText(getString(R.string.Speed));
        } else {
            lightOrSpeedText.setText(getString(R.string.DIMMING));
        }
    }

    private void initDotView(View view) {
        dotWhite = view.findViewById(R.id.dot_white);
        dotBlue = view.findViewById(R.id.dot_blue);
        dotCyan = view.findViewById(R.id.dot_cyan);
        dotOrange = view.findViewById(R.id.dot_orange);
        dotGreen = view.findViewById(R.id.dot_green);
        dotRed = view.findViewById(R.id.dot_red);

        ImageView[] list = new ImageView[]{dotWhite, dotBlue, dotCyan, dotOrange, dotGreen, dotRed, dotPink};
        // Each row is R, G, B, and row i belongs to list[i] by index, so both arrays must keep the
        // same order and length.
        int[][] colors = new int[][]{
                {255, 255, 255},
                {0, 0, 255},
                {51, 241, 48},
                {253, 160, 53},
                {0, 255, 0},
                {255, 0, 0},
                {255, 52, 232}
        };

        for (int i = 0; i < list.length; i++) {
            list[i].setOnClickListener(new ColorPresetClickListener(this, colors, i));
        }
    }

    private void initModeView(View view) {
        dotWhite = view.findViewById(R.id.dot_white);
        dotBlue = view.findViewById(R.id.dot_blue);
        dotCyan = view.findViewById(R.id.dot_cyan);
        dotOrange = view.findViewById(R.id.dot_orange);
        dotGreen = view.findViewById(R.id.dot_green);
        dotRed = view.findViewById(R.id.dot_red);

        ImageView[] list = new ImageView[]{dotWhite, dotBlue, dotCyan, dotOrange, dotGreen, dotRed};
        // Each row pairs the drawable shown on a dot with the mode id handed to its listener; row
        // i belongs to list[i], so there are six dots and six rows.
        int[][] modes = new int[][]{
                new int[]{R.drawable.mode_2, 12},
                new int[]{R.drawable.mode_3, 13},
                new int[]{R.drawable.mode_4, 14},
                new int[]{R.drawable.mode_6, 15},
                new int[]{R.drawable.mode_7, 17},
                new int[]{R.drawable.mode_8, 18}
        };
        for (int i = 0; i < list.length; i++) {
            list[i].setImageResource(modes[i][0]);
            list[i].setOnClickListener(new ModePresetClickListener(this, modes, i));
        }
    }

    private void initSeekBar(View view) {
        // The first lamp alone supplies the initial lightness and label; an empty list throws
        // here.
        Lamp lamp = lamps.get(0);

        lightnessBar = view.findViewById(R.id.bar_lightness);
        seekBarBackground = view.findViewById(R.id.seekBar_bg);
        lightOrSpeedText = view.findViewById(R.id.lightOrSpeed);

        // Skipping 0 keeps the background from the layout until a colour has been sent.
        if (lastColor != 0) {
            updateColorAndLabel(lastColor);
        }

        if (lamp.isOn() && lamp.getModeId() >= 11 && lamp.getModeId() <= 18) {
            lightOrSpeedText.setText(getString(R.string.Speed));
        } else {
            lightOrSpeedText.setText(getString(R.string.DIMMING));
        }

        // The bar runs from 0 to 200; setProgress clamps a stored lightness outside that range to
        // the nearest end.
        lightnessBar.setMax(200);
        lightnessBar.setProgress(lamp.getLightness());

        lightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    private void initView(View view) {
        // 上拉到灯光设置
        upButton = view.findViewById(R.id.btn_up);
        upButton.setOnClickListener(this);
        upButton.setOnTouchListener(new SwipeUpListener(this));
        // Hidden at start; a GONE view receives neither the click nor the swipe.
        upButton.setVisibility(View.GONE);

        // 选项功能
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);

        leftButton.setOnClickListener(new RgbTabClickListener(this));
        rightButton.setOnClickListener(new RgbModeClickListener(this));
    }

    @Override
    public void onColorPicked(int r, int g, int b) {
        // Picks within 200 ms of the last accepted one are dropped, not queued. For example, picks
        // at t=0, 150 and 250 send at 0, drop 150 and send at 250, since 250 - 0 >= 200.
        // lastSendTime moves only when a pick is sent.
        if (System.currentTimeMillis() - lastSendTime < 200)
            return;
        lastSendTime = System.currentTimeMillis();

        int red = r;
        int green = g;
        int blue = b;

        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);

            lamp.setR(red);
            lamp.setG(green);
            lamp.setB(blue);

            // Every lamp gets the same colour, sent with code 161 to its own IP and lamp id.
            DataService.getInstance().send(getActivity(), lamp.getIp(), 161, lamp.getLampId(), red, green, blue);

            // Mode 0 with the lamp on makes updateColorAndLabel, which reads the first lamp, show
            // the Dimming label afterwards.
            lamp.setModeId(0);
            lamp.setOn(true);
            lamp.setState(0);

            // Same value on every pass; with an empty list nothing is sent or tinted, but the menu
            // is still rebuilt.
            lastColor = Color.argb(255, red, green, blue);
            updateColorAndLabel(lastColor);
        }
        // Rebuilding the menu makes onCreateOptionsMenu read the on-state again and swap the
        // switch icon.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_up:
                startActivity(new Intent(getActivity(), ImageSliderActivity.class));
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Lamp lamp = LampManager.pendingLamps.get(0);
        // Id 200 is the id onOptionsItemSelected matches; the icon reflects only the first pending
        // lamp.
        MenuItem item = menu.add(Menu.NONE, 200, 200, "");
        item.setIcon(lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same list object as LampManager.pendingLamps, so state set on its lamps is seen
        // wherever that list is read.
        lamps = LampManager.pendingLamps;
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_rgb, container, false);
        SelfView selfView = view.findViewById(R.id.selfView);
        selfView.setOngetColorListener(this);
        selfView.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seek_rgb));

        // Runs first because it binds seekBarBackground and the label text that
        // updateColorAndLabel writes.
        initSeekBar(view);
        initModeView(view);
        initView(view);

        // The timer is created only here, once; a new view reuses it and onDestroy ends it. A
        // visibility hint that arrives before the first onCreateView therefore schedules nothing.
        if (timer == null) {
            timer = new Timer();
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            List<Lamp> arrayList = LampManager.pendingLamps;
            // The target state is the inverse of the first lamp's, applied to all lamps, so mixed
            // states become uniform. For example, if the first lamp is off and the second is on,
            // both end up on.
            boolean on = arrayList.get(0).isOn();
            for (int i = 0; i < arrayList.size(); i++) {
                Lamp lamp = arrayList.get(i);
                lamp.setOn(!on);
                lamp.setState(0);

                if (lamp.isOn()) {
                    // Switching on sends code 163 with 17 and then the colour with 161; switching
                    // off sends only 163 with 18.
                    DataService.getInstance().send(getActivity(), lamp.getIp(), 163, lamp.getLampId(), 17);
                    int r, g, b;
                    // A lamp with no colour at all (every channel 0) comes back as pure red (255, 0, 0).
                    if (lamp.getR() == 0 && lamp.getG() == 0 && lamp.getB() == 0) {
                        r = 255;
                        g = 0;
                        b = 0;
                    } else {
                        r = lamp.getR();
                        g = lamp.getG();
                        b = lamp.getB();
                    }
                    DataService.getInstance().send(getActivity(), lamp.getIp(), 161, lamp.getLampId(), r, g, b);
                    lastColor = Color.argb(255, r, g, b);
                    updateColorAndLabel(lastColor);
                } else {
                    DataService.getInstance().send(getActivity(), lamp.getIp(), 163, lamp.getLampId(), 18);
                }
            }
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 此函数可得知fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fragment可见
        if (isVisibleToUser) {
            if (timer != null) {
                // Fires at once and then every 1000 ms. A new task is needed each time because a
                // cancelled TimerTask cannot be scheduled again.
                timerTask = new RgbMenuRefreshTask(this);
                timer.schedule(timerTask, 0, 1000);
            }
        } else {
            // Fragment不可见
            if (timer != null) {
                // Cancels only the task; the timer stays usable for the next visible hint.
                if (timerTask != null)
                    timerTask.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Ends the timer thread and any task still scheduled on it.
            timer.cancel();
        }
    }
}
