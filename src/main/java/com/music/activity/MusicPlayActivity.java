/*
 * Playback screen: it gets the app-wide MusicPlayService, binds the previous, play/pause and next
 * buttons, the song and artist labels, the time labels and the seek bar, and hands each control to
 * its own listener class. Progress display is driven by progressUpdater, posted to the main-thread
 * handler once the views are found. formatTime turns millisecond positions into mm:ss text.
 */
package com.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MyApplication;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.music.service.MusicPlayService;

/**
 * 音乐播放页面，主要Button，TextView等的设置与处理
 *
 */
public class MusicPlayActivity extends Activity {
    //上一首，下一首
    private Button lastButton, nextButton;
    //播放/暂停按钮
    Button pauseButton;
    //正在播放的歌曲名，歌手名
    TextView songNameText, singerNameText;
    //当前播放到的时间，歌曲的总时间
    TextView currentTimeText, totalTimeText;
    //进度条
    SeekBar seekBar;
    //发送进度更新的信息
    Handler handler = new Handler();
    //播放的后台服务
    MusicPlayService playService;

    /**
     * 更新当前进度
     */
    Runnable progressUpdater = new ProgressUpdateRunnable(this);


    /**
     * 初始化相关组件
     */
    private void initViews() {
        lastButton = findViewById(R.id.LastImageButton);
        pauseButton = findViewById(R.id.PauseImageButton);
        nextButton = findViewById(R.id.NextImageButton);
        songNameText = findViewById(R.id.tv_songName);
        singerNameText = findViewById(R.id.tv_singerName);
        currentTimeText = findViewById(R.id.tv_curcentTime);
        totalTimeText = findViewById(R.id.tv_allTime);
        seekBar = findViewById(R.id.seekBar1);

        // post queues the runnable on the handler's looper, so its first run happens after
        // onCreate returns, with every view field above already assigned.
        handler.post(progressUpdater);//开始更新播放进度
    }


    /**
     * 设置相关的监听器
     */
    private void setListeners() {
        pauseButton.setOnClickListener(new PauseClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        lastButton.setOnClickListener(new LastClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    }

    /**
     * 将音乐播放的时间转换为xx:xx的形式
     *
     * @param milliSec
     * @return 01:02
     */
    public String formatTime(int milliSec) {
        // Integer division truncates: 62,500 ms gives 62 s, minute 1, seconds 2, returned as
        // "01:02"; 605,000 ms gives "10:05".
        int sec = milliSec / 1000;
        int minute = sec / 60;
        int seconds = sec % 60;
        String minuterStr = "";
        // Only a one-digit value gets a leading zero; minutes of 100 or more print in full, e.g.
        // 6,000,000 ms gives "100:00".
        if (minute < 10) {
            minuterStr = "0";
        }
        minuterStr = minuterStr + minute + ":";
        if (seconds < 10) {
            minuterStr = minuterStr + "0";
        }
        minuterStr = minuterStr + seconds;
        return minuterStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_play);

        // The service is fetched before initViews runs, so it is set before the first progress
        // update is queued.
        playService = ((MyApplication) getApplication()).getMusicService();

        initViews();
        setListeners();
    }

}
