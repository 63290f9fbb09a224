/*
 * Builds the first intro page: an animated circle image and an underlined text that, when clicked,
 * leaves the intro for the splash screen.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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

public class FirstPageFragment extends Fragment {

    public FirstPageFragment() {
    }

    /**
     * Finishing the host activity after starting the splash screen takes the intro out of the back
     * stack, so Back does not return to it.
     */
    final void goToSplash() {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        final TextView textToSplash = view.findViewById(R.id.textView);
        ImageView circle1 = view.findViewById(R.id.imageView);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.firststart_index_1);
        circle1.startAnimation(animation);
        // setFlags replaces every paint flag with just the underline flag, so anti-aliasing has to
        // be switched back on in the next line.
        textToSplash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textToSplash.getPaint().setAntiAlias(true);
        textToSplash.setOnClickListener(new FirstPageClickListener(this));
        return view;
    }
}
