/*
 * Inflates activity_now_playing and adds a fresh NowPlayingFragment to the frame_fragment
 * container in one committed transaction, which the fragment manager applies after the commit call
 * returns.
 */
package com.music.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.music.fragment.NowPlayingFragment;

/**
 * Only hosts the NowPlayingFragment inside frame_fragment; it holds no other logic.
 */
public class NowPlayingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_now_playing);

        getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment, new NowPlayingFragment()).commit();
    }
}
