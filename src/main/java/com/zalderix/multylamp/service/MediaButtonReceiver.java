/*
 * Turns headset and media key presses into LampCommandSender calls, acting only on key-downs.
 * Play, pause, play/pause and the hook button send a toggle, while previous and next send their
 * own commands. A second toggle key pressed less than 1 s after the last recorded one also turns
 * the screen on and brings the app's task to the front, or starts MainActivity when no task is
 * found.
 */
package com.zalderix.multylamp.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.zalderix.multylamp.ui.activity.MainActivity;

import java.util.List;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static String TAG = MediaButtonReceiver.class.getSimpleName();
    /**
     * Down time of the last press that was not part of a double press; static so it outlives a
     * single receiver object, as a new receiver instance may handle each broadcast.
     */
    private static long lastDownTime = 0;

    /**
     * Moves the first running task whose top activity belongs to this package to the front; with
     * none found, MainActivity is started, and FLAG_ACTIVITY_NEW_TASK is needed because the
     * Context comes from a receiver, not an activity.
     */
    private void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
            ComponentName componentInfo = taskInfo.topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(taskInfo.id, 0);
                return;
            }
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notificationIntent);
    }

    /**
     * Turns the screen on. The keyguard lock and the wake lock are both given back right after
     * they are taken, so they only cause the wake-up and the lock screen stays in force.
     */
    private void wakeUpScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
        kl.reenableKeyguard();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }
        Log.i(TAG, "Action ---->" + action + "  KeyEvent----->" + keyEvent.toString());
        // Only the key-down is a press; the key-up of the same press is ignored.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int keyCode = keyEvent.getKeyCode();
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode ||
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode ||
                KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode ||
                KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {
            Log.i("", "按下了耳机按键");
            long thisDownTime = keyEvent.getDownTime();
            Log.i("", "thisDownTime:" + thisDownTime);
            Log.i("", "preDownTime:" + lastDownTime);
            // getDownTime is in uptime milliseconds. The double-press branch returns without
            // storing its time, so later presses are measured from the last single press: with
            // presses at 5000, 5600 and 5900 ms, the second and third both take this branch, as
            // each is under 1000 ms after 5000.
            if (thisDownTime - lastDownTime < 1000) {
                Log.i("", "执行唤醒功能");
                LampCommandSender.sendToggle(context);
                wakeUpScreen(context);
                bringAppToFront(context);
                return;
            }
            lastDownTime = thisDownTime;
            Log.i("", "发送开关状态命令");
            LampCommandSender.sendToggle(context);
            return;
        }

        // Keys other than the toggle keys and these two send nothing.
        if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
            LampCommandSender.sendPrevious(context);
        } else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
            LampCommandSender.sendNext(context);
        }

    }
}
