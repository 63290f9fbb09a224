/*
 * Timer task that hands MenuRefreshRunnable to the activity's UI thread on each run, because the
 * timer thread must not touch views; any exception is swallowed.
 */
package com.zalderix.multylamp.ui.fragment;

import java.util.TimerTask;

class UiThreadTimerTask extends TimerTask {

    final TimerFragment fragment;

    UiThreadTimerTask(TimerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            //此处应该注意,防止activity出现空指针异常发生.
            fragment.getActivity().runOnUiThread(new MenuRefreshRunnable(UiThreadTimerTask.this));
        }catch (Exception e){}
    }
}
