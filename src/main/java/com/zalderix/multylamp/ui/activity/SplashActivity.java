/*
 * Startup screen that picks one of three paths: first run, database rebuild or normal entry. A
 * stored versionName that differs from the installed version leads to FirstStartActivity. A
 * dbVersion of at least 134 goes straight to enterApp, and anything lower runs initDatabase. That
 * method drops and recreates the lamp, group, image, colour, scene and room tables, reseeds
 * default rooms and scenes, resets preferences, and reports progress codes to
 * SplashProgressHandler. enterApp resets LampManager, settles night mode, loads lamps and routes
 * by protocol.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.c.a.util.FileUtils;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.DefaultSceneColor;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.zalderix.multylamp.entity.InnerGroup;
import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;
import com.lidroid.xutils.exception.DbException;

import java.util.Calendar;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * initDatabase sends progress codes from 0 up to 60 through this handler, mostly rising with
     * 25 and 26 repeated, then 100 when no image caching is needed.
     */
    Handler handler = new SplashProgressHandler(this);

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        String versionName = PreferenceUtils.getStringPref(this, "versionName");

        String currentVersion = VersionUtils.getVersionName(this);
        // The stored version is overwritten before leaving, so the next launch of the same build
        // takes the other branch.
        if (!versionName.equals(currentVersion)) {
            PreferenceUtils.putStringPref(this, "versionName", currentVersion);
            startActivity(new Intent(this, FirstStartActivity.class));
            finish();
        } else {
            FileUtils.startBackgroundTask();
            Log.i("", "ConfigUtil.getInt(this,DBVERSION,0):" + PreferenceUtils.getIntPref(this, "dbVersion", 0));
            // 134 is the value initDatabase writes at its end, so a completed rebuild is skipped
            // on later launches.
            if (PreferenceUtils.getIntPref(this, "dbVersion", 0) >= 134) {
                enterApp();
            } else {
                Log.i("", "initData");
                initDatabase();
            }
        }
    }

    /**
     * Every table step catches its own DbException and carries on, so one failing table does not
     * stop the steps after it.
     */
    private void initDatabase() {
        com.d.a.DbManager dbManager;
        Log.i("", "start drop table");
        handler.sendEmptyMessage(0);
        dbManager = DatabaseManager.getInstance().getDatabase(this);
        try {
            dbManager.dropTable(Lamp.class);
            Log.i("", "drop table lamp over");
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(3);
        try {
            dbManager.dropTable(InnerGroup.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(6);
        try {
            dbManager.dropTable(ImageSelfDefine007.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(9);
        try {
            dbManager.dropTable(JColor.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(12);
        try {
            dbManager.createTableIfNotExist(InnerGroup.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(15);
        try {
            dbManager.createTableIfNotExist(Lamp.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(18);
        try {
            dbManager.createTableIfNotExist(ImageSelfDefine007.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(21);
        try {
            dbManager.createTableIfNotExist(JColor.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(24);
        // Scene is dropped and recreated here and again further down alongside DefaultSceneColor.
        try {
            dbManager.dropTable(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(25);
        try {
            dbManager.createTableIfNotExist(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(26);
        try {
            dbManager.dropTable(SceneItem.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(25);
        try {
            dbManager.createTableIfNotExist(SceneItem.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(26);
        try {
            ImageCacheHolder.getCache(this.getApplicationContext()).clearCache();
            ImageCacheHolder.getCache(this.getApplicationContext()).clearMemoryCache();
            ImageCacheHolder.getCache(this.getApplicationContext()).clearDiskCache();

        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(30);
        // clearPrefs wipes every preference, including versionName and dbVersion, so those must be
        // written after it; reversing the order would erase them and force another rebuild.
        PreferenceUtils.clearPrefs(this);
        PreferenceUtils.putStringPref(this, "versionName", VersionUtils.getVersionName(this));
        PreferenceUtils.putIntPref(this, "dbVersion", 134);
        // Fresh installs start with automatic night mode, which enterApp reads.
        PreferenceUtils.putBooleanPref(this, "nightMode_AutoSet", true);
        handler.sendEmptyMessage(33);
        try {
            dbManager.dropTable(Room.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(36);
        try {
            dbManager.createTableIfNotExist(Room.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(40);
        List<Room> rooms = LampManager.createDefaultRooms(this);
        try {
            dbManager.saveAll(rooms);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(50);
        try {
            dbManager.dropTable(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            dbManager.dropTable(DefaultSceneColor.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(53);
        try {
            dbManager.createTableIfNotExist(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            dbManager.createTableIfNotExist(DefaultSceneColor.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(56);
        // Scenes are saved before their colours, and each colour is stamped with its scene's id
        // before the colours are saved.
        List<Scene> scenes = LampManager.loadScenesForRooms(this);
        try {
            dbManager.saveAll(scenes);
            for (int i = 0; i < scenes.size(); i++) {
                Scene scene = scenes.get(i);
                for (int j = 0; j < scene.defaultSceneColors.size(); j++) {
                    scene.defaultSceneColors.get(j).setSceneId(scene.getSceneId());
                }
                dbManager.saveAll(scene.defaultSceneColors);
            }
            Log.i("", "save scenes success!!!  scenes.size:" + scenes.size());
        } catch (DbException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(60);
        int imageVersion = PreferenceUtils.getIntPref(this, "picVersion", 0);
        // With picVersion below 1, scene images are cached on a separate thread by SceneCacheTask;
        // otherwise the final code 100 is sent at once.
        if (imageVersion < 1) {
            new Thread(new SceneCacheTask(this)).start();
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    final void enterApp() {
        LampManager.clearAll();
        // Automatic night mode counts hours 0 to 6 and 19 to 23 as night: 18:59 is hour 18 and
        // stays day, 19:00 is night. The result is also stored as nightMode.
        if (PreferenceUtils.getBooleanPref(SplashActivity.this, "nightMode_AutoSet")) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 7 || hour > 18)
                LampManager.initialized = true;
            else
                LampManager.initialized = false;
            PreferenceUtils.putBooleanPref(SplashActivity.this, "nightMode", LampManager.initialized);
        } else {
            // With automatic mode off, the last stored nightMode value is used as is.
            LampManager.initialized = PreferenceUtils.getBooleanPref(SplashActivity.this, "nightMode");
        }
        LampManager.loadLampsFromDb(SplashActivity.this);
        if (AppConfig.protocol == ConfigEntity.Protocol.Bluetooth) {
            MyApplication.getInstance().bindBluetoothService();
            // The device list opens 100 ms after the Bluetooth service bind is requested. A
            // protocol value other than Bluetooth or WIFI leaves the splash screen open.
            new Handler().postDelayed(new SplashToDeviceListRunnable(SplashActivity.this), 100);
        } else if (AppConfig.protocol == ConfigEntity.Protocol.WIFI) {
            startMainActivity();
        }
    }
}
