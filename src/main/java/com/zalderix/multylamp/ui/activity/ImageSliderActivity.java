/*
 * Screen for picking a colour from an image panel and sending it to every lamp in
 * LampManager.pendingLamps. The panel reports each picked RGB value through onColorChanged, which
 * sends code 161 with the lamp id and colour to each lamp's IP through DataService, then marks
 * that lamp on with mode 0. An ImageSliderRunnable is posted on an ImageSliderHandler 1.2 seconds
 * after creation.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.ImageSlidePanel;

import java.util.List;

public class ImageSliderActivity extends BaseActivity implements ImageSlidePanel.OnGetColorListener{
    ImageSlidePanel slidePanel;
    private List<Lamp> lamps;
    Handler          handler;

    @Override
    public void onColorChanged(int r, int g, int b) {
        // Pure black (0,0,0) is ignored: no message is sent and no lamp state changes.
        if(r == 0 && g == 0 && b == 0){
            return;
        }
        for(int i = 0; i < lamps.size(); i++){
            Lamp lamp = lamps.get(i);
            DataService.getInstance().send(this, lamp.getIp(), 161, lamp.getLampId(), r, g, b);
            lamp.setModeId(0);
            lamp.setOn(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        // Same list object as pendingLamps, so lamps added or removed later are picked up by
        // onColorChanged.
        lamps = LampManager.pendingLamps;
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Color In Image");
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        slidePanel = findViewById(R.id.image_slide_panel);
        slidePanel.setOnGetColorListener(this);
        this.handler = new ImageSliderHandler(this);

        // 1200 ms delay, posted on the ImageSliderHandler created just above.
        this.handler.postDelayed(new ImageSliderRunnable(this), 1200L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
