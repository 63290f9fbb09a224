/*
 * Lets the user pick a colour from a cached picture and applies it to every pending lamp. onCreate
 * decodes temp.jpg from the external cache, scales it and hosts a SelfView whose two callbacks
 * send a 0xa1 command to each lamp and record the choice in jColor. The Save item returns a result
 * only after a pick has set isClose, and otherwise shows the reminder dialog again. Every exit
 * goes through returnResult, which hands jColor and the first lamp's lightness back to
 * ControlActivity and finishes.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c.a.util.BitmapUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.SelfView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SelfColorActivity extends BaseActivity implements SelfView.OnColorListener, SelfView.OnDoubleColorListener {

    /**
     * Same list object as LampManager.pendingLamps, so the state and mode changes made here are
     * visible through LampManager too.
     */
    List<Lamp> lamps;
    /**
     * One JColor is reused for every pick, so it always holds only the latest choice, returned as
     * a one-element list.
     */
    JColor jColor = new JColor();
    /**
     * Stays false until either callback runs; Save then returns the result instead of reminding
     * the user.
     */
    private boolean isClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_color007);

        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menu_close);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.SelfDefine));


        lamps = LampManager.pendingLamps;
        FrameLayout box = findViewById(android.support.constraint.R.id.parent);
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // A missing file only prints the exception and leaves fis null, which ends in a null
            // bitmap and the cancel branch just below.
            fis = new FileInputStream(getExternalCacheDir().getAbsolutePath() + "/temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(fis);
        // Without a readable picture there is nothing to pick from: back to the caller as cancelled.
        if (bitmap == null) {
            returnResult(true);
            return;
        }
        Log.i("", "处理前的bitmap width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
        // The compressed copy, not the decoded original, is what SelfView shows and samples.
        bitmap = BitmapUtils.compressToFit(bitmap, 500, 500);
        SelfView selfView = new SelfView(this, bitmap, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        selfView.setLayoutParams(params);
        selfView.setOngetColorListener(this);
        selfView.setOnGetDoubleColorListener(this);
        box.addView(selfView);

        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = 20;
        TextView label = new TextView(this);
        label.setText("Colour Selection");
        label.setLayoutParams(labelParams);
        box.addView(label);

        SeekBar bar = findViewById(R.id.bar_lightness);
        bar.setMax(200);
        // Assumes at least one pending lamp: an empty list throws here. The bar runs from 0 to 200
        // and starts at the first lamp's lightness.
        int lightness = lamps.get(0).getLightness();
        bar.setProgress(lightness);
        bar.setOnSeekBarChangeListener(new SelfColorSeekListener(this));


        // Until the user picks something, the colour carried back to the caller is pure red.
        jColor.setR(255);
        showPickColorDialog();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item id Menu.FIRST is the value onOptionsItemSelected matches for Save.
        menu.add(Menu.FIRST, Menu.FIRST, 1, getString(R.string.Save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case Menu.FIRST:
                if (isClose) {
                    returnResult(false);
                } else {
                    showPickColorDialog();
                }
                break;
            // The home indicator shows the close icon set in onCreate and cancels, just like Back.
            case android.R.id.home:
                returnResult(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns a cancelled result instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && ( event.getAction() == KeyEvent.ACTION_DOWN)) {
            returnResult(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onColorPicked(int r, int g, int b) {

        // Each lamp gets command 0xa1 with the RGB values and is marked state 0, mode 0. With an
        // empty list nothing is sent and jColor keeps its old values, but isClose still becomes
        // true.
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            DataService.getInstance().send(this, lamp.getIp(), 0xa1, lamp.getLampId(), r, g, b);
            lamp.setState(0);
            lamp.setModeId(0);
            jColor.setLampState(0);
            jColor.setR(r);
            jColor.setG(g);
            jColor.setB(b);
        }
        isClose = true;
    }

    @Override
    public void onDoubleColor(int lampState) {
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            // White and warm channels are complementary: lampState 55 sends 200 and 55. The lamp
            // state becomes 1 and jColor keeps the white value.
            DataService.getInstance().send(this, lamp.getIp(), 0xa1, lamp.getLampId(),
                    255 - lampState, lampState);
            lamp.setState(1);
            lamp.setModeId(0);
            jColor.setLampState(1);
            jColor.setWhite(lampState);
        }
        isClose = true;
    }

    /**
     * Prompt dialog with an empty first button label and an OK button, each wired to its own
     * callback holding this activity and the dialog.
     */
    private void showPickColorDialog() {
        com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(this);
        dialog.setTitleText(getString(com.zalderix.multylamp.WIFI_Multy_CDB4.R.string.KindlyReminder));
        dialog.setContent(getString(R.string.PleasePickColor));
        dialog.setButtonTexts("", getString(com.zalderix.multylamp.WIFI_Multy_CDB4.R.string.OK));
        dialog.setButtonCallbacks(new SelfColorPopupDismissCallback(this, dialog), new SelfColorPopupCloseCallback(this, dialog));
        dialog.show();
    }

    private void returnResult(boolean isCancel) {
        Log.i("", "jColor.state:" + jColor.getLampState());
        Intent intent = new Intent(this, ControlActivity.class);
        intent.putExtra("isCancel", isCancel);
        int lightness = 0;
        // Lightness follows the first lamp's state: state 0 uses getLightness, state 1 uses
        // getLightness_d, and any other state sends 0.
        if (lamps.get(0).getState() == 0){
            lightness = lamps.get(0).getLightness();
        } else if (lamps.get(0).getState() == 1){
            lightness = lamps.get(0).getLightness_d();
        }
        intent.putExtra("lightness",lightness);
        ArrayList<JColor> jColorList = new ArrayList<>();
        jColorList.add(jColor);
        intent.putParcelableArrayListExtra("jcolorList", jColorList);
        // The result is RESULT_OK even for a cancel, so the caller must read the isCancel extra to
        // tell them apart.
        setResult(RESULT_OK, intent);
        finish();
    }
}
