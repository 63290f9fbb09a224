/*
 * Timer task that hands the options-menu refresh to the UI thread, because the timer thread may
 * not touch views; any exception, such as a null activity after the fragment is detached, is
 * ignored.
 */
package com.zalderix.multylamp.ui.fragment;

import java.util.TimerTask;

/**
 * 刷新菜单
 */
class DoubleMenuRefreshTask extends TimerTask {
    final DoubleColorFragment fragment;

    DoubleMenuRefreshTask(DoubleColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getActivity().runOnUiThread(new DoubleInvalidateMenuTask(this));
        } catch (Exception e) {
            // ignore
        }
    }
}
