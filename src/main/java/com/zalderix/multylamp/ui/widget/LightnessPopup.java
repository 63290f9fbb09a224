/*
 * Builds a small popup holding a lightness slider for a group of lamps. The constructor inflates
 * pop_lightness, sizes the window to wrap its content, and makes it touchable outside without
 * taking focus from the activity. The slider runs 0 to 200, and each change goes through
 * LightnessSeekListener to every lamp in lamps; the back image dismisses the popup.
 */
package com.zalderix.multylamp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;

import java.util.ArrayList;
import java.util.List;

public class LightnessPopup extends PopupWindow {
    private Context context ;
    private View contentView;
    private final SeekBar lightnessBar;
    private Handler handler;
    private Runnable dismissTask;

    private final int command = 163;

    /**
     * Lamps the slider controls; starts empty and is read on every slider move, so it must be
     * filled for a move to reach any lamp.
     */
    List<Lamp> lamps;

    public LightnessPopup(final Activity activity) {
        super();

        lamps = new ArrayList<>();
        context = activity;
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_lightness, null);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        this.setContentView(this.contentView);
        this.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.update();

        // A background drawable lets touches outside the popup dismiss it; colour 0 is fully
        // transparent, keeping the layout's own look.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.AnimationPreview);

        lightnessBar = contentView.findViewById(R.id.bar_lightness);
        ImageView backView = contentView.findViewById(R.id.edit);

        lightnessBar.setMax(200);
        lightnessBar.setOnSeekBarChangeListener(new LightnessSeekListener(this, activity));
        backView.setOnClickListener(new DismissClickListener(this));

        handler = new Handler();
        dismissTask = new DismissRunnable(this);
    }
}
