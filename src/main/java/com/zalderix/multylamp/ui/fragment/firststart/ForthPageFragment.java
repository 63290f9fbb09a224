/*
 * Shows the fourth intro page, whose start button leaves the intro for the splash screen through
 * goToSplash.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.activity.SplashActivity;

public class ForthPageFragment extends Fragment {

    public ForthPageFragment() {
    }

    /**
     * Starting the splash screen and then finishing the host activity drops the intro from the
     * back stack, so Back cannot reopen it.
     */
    final void goToSplash() {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forth_page, container, false);
        Button buttonHome = view.findViewById(R.id.btnStart);
        // The listener holds this fragment and calls back into goToSplash.
        buttonHome.setOnClickListener(new ForthPageClickListener(this));
        return view;
    }
}
