/*
 * Shows the second intro page, where seven indicator images light up in turn each time the page
 * becomes visible. startCycle loads the fade animation and posts one SecondPageAnimator seven
 * times; that runnable reads and advances currentIndex over indicators, which onCreateView must
 * fill first. Hiding the page makes every indicator invisible again.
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

public class SecondPageFragment extends Fragment {
    private ImageView indicator1;
    private ImageView indicator5;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator7;
    private ImageView indicator6;
    /**
     * List order sets the lighting order; SecondPageAnimator reads it together with currentIndex.
     */
    List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Next position to light; it starts at 0 and startCycle does not reset it, but seven runs over
     * seven indicators bring it back to 0.
     */
    int currentIndex;
    Animation fadeAnimation;

    public SecondPageFragment() {
    }

    final void goToSplash() {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    Runnable cycleTask = new SecondPageAnimator(this);

    private void startCycle() {
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.firststart_index_2);
        // The same runnable is posted each time, so every run shares one index; a Handler built
        // without a looper posts to the calling thread's looper, and each delay counts from this
        // call, not from the previous run.
        new Handler().postDelayed(cycleTask, 100);
        new Handler().postDelayed(cycleTask, 600);
        new Handler().postDelayed(cycleTask, 900);
        new Handler().postDelayed(cycleTask, 1200);
        new Handler().postDelayed(cycleTask, 1500);
        new Handler().postDelayed(cycleTask, 1800);
        // Two runs fall at 1800 ms, giving seven runs for seven indicators.
        new Handler().postDelayed(cycleTask, 1800);
    }

    private void hideIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            // INVISIBLE keeps each image's layout space, so the page does not shift when
            // indicators appear.
            indicators.get(i).setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View view) {
        // A new view replaces the old one's indicators.
        indicators.clear();
        indicator1 = view.findViewById(R.id.imageView1);
        indicator5 = view.findViewById(R.id.imageView5);
        indicator2 = view.findViewById(R.id.imageView2);
        indicator3 = view.findViewById(R.id.imageView3);
        indicator4 = view.findViewById(R.id.imageView4);
        indicator7 = view.findViewById(R.id.imageView7);
        indicator6 = view.findViewById(R.id.imageView6);
        // Indicators are added in numeric order, not the lookup order above, so the cycle lights
        // imageView1 through imageView7.
        indicators.add(indicator1);
        indicators.add(indicator2);
        indicators.add(indicator3);
        indicators.add(indicator4);
        indicators.add(indicator5);
        indicators.add(indicator6);
        indicators.add(indicator7);
        hideIndicators();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_page, container, false);
        TextView textToSplash = view.findViewById(R.id.textView);
        // setFlags leaves only the underline flag, hence the anti-alias call after it.
        textToSplash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textToSplash.getPaint().setAntiAlias(true);
        textToSplash.setOnClickListener(new SecondPageClickListener(this));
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
