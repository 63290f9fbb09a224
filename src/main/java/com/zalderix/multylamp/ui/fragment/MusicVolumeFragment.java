/*
 * Maps the music stream volume onto a circular bar that leaves out the lowest third of the range.
 * The bar is set from the system volume when the view is created and again each time the page
 * becomes visible. VolumeSeekListener writes the chosen position back as a volume when a drag
 * ends.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

public class MusicVolumeFragment extends Fragment {

    private CircularSeekBar volumeBar;
    int volumeOffset;// the lowest third of the volume range is left out of the bar
    private boolean hintShown;

    public MusicVolumeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_volume, container, false);
        volumeBar = rootView.findViewById(R.id.doubleColorView);

        //先得到当前系统音量的所在位置
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, a stream maximum of 15 gives an offset of 5 and a bar maximum of 10.
        volumeOffset = maxVolume / 3;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume - volumeOffset);
        // Volumes below the offset show as 0: with offset 5, volume 3 gives progress 0 and volume
        // 12 gives progress 7.
        volumeBar.setProgress(volume - volumeOffset >= 0 ? volume - volumeOffset : 0);

        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(MusicVolumeFragment.this, audioManager));
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no bar to refresh; onCreateView sets it from the volume.
        if (isVisibleToUser && volumeBar != null) {
            hintShown = true;
            //可见时按当前系统音量刷新进度
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The offset is recomputed here because VolumeSeekListener reads it from this fragment
            // when converting a position back to a volume.
            volumeOffset = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setProgress(volume - volumeOffset >= 0 ? volume - volumeOffset : 0);
        }
    }
}
