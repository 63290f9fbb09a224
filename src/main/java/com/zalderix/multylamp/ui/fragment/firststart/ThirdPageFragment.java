/*
 * Shows the third intro page, where three indicator images light up in turn each time the page
 * becomes visible. startCycle loads the fade animation and posts one ThirdPageAnimator three
 * times; that runnable reads and advances currentIndex over indicators, which onCreateView must
 * fill first. Hiding the page makes every indicator invisible; the underlined text leads to the
 * splash screen.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class ThirdPageFragment extends Fragment {
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Starts at 0 and startCycle does not reset it; the three runs per cycle over three indicators
     * return it to 0.
     */
    int currentIndex;
    Animation fadeAnimation;

    public ThirdPageFragment() {
    }

    /**
     * Finishing the host activity after starting the splash screen keeps Back from returning to
     * the intro.
     */
    final void goToSplash() {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    Runnable cycleTask = new ThirdPageAnimator(this);

    private void startCycle() {
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.firststart_index_2);
        // Runs come at 100, 600 and 900 ms after this call, one per indicator, all on the calling
        // thread's looper.
        new Handler().postDelayed(cycleTask, 100);
        new Handler().postDelayed(cycleTask, 600);
        new Handler().postDelayed(cycleTask, 900);
    }

    private void hideIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View view) {
        // A new view replaces the old one's indicators.
        indicators.clear();
        indicator1 = view.findViewById(R.id.imageView1);
        indicator2 = view.findViewById(R.id.imageView2);
        indicator3 = view.findViewById(R.id.imageView3);
        // Added as 2, 3, 1, so the cycle lights imageView2 first and imageView1 last.
        indicators.add(indicator2);
        indicators.add(indicator3);
        indicators.add(indicator1);
        hideIndicators();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_page, container, false);
        TextView textToSplash = view.findViewById(R.id.textView);
        textToSplash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textToSplash.getPaint().setAntiAlias(true);
        textToSplash.setOnClickListener(new ThirdPageClickListener(this));
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startCycle();
        } else {
            hideIndicators();
        }
    }


}
