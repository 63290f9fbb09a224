/*
 * Trampoline that brings the app's running task to the front when it still holds lamps, or
 * otherwise restarts from SplashActivity, then finishes itself.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalderix.multylamp.core.LampManager;

import java.util.List;

public class SplashActivity3 extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bringExistingTaskToFront(this);
        this.finish();
    }

    private void bringExistingTaskToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks for one whose top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> infoList = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo i : infoList) {
            if (i.topActivity.getPackageName().equals(context.getPackageName())) {
                Log.i("", "找到之前的进程");
                // A live task with an empty lamp list means its data is gone, so the loop breaks
                // and the app restarts; otherwise that task is raised and the method returns.
                if (LampManager.lamps.size() == 0) {
                    //APP没有被系统杀死，还在运行，但是数据被清除了
                    //重新打开APP
                    Log.i("", "数据被清除，重新打开APP");
                    break;
                } else {
                    Log.i("", "一切正常，moveTaskToFront");
                    am.moveTaskToFront(i.id, 0);
                    return;
                }
            }
        }

        Log.i("", "重新启动APP");
        Intent intent = new Intent(context, SplashActivity.class);
        // SINGLE_TOP and NEW_TASK together start SplashActivity, which reloads everything from
        // scratch.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
