/*
 * Runs on the Timer thread, so it posts InvalidateMenuTask to the UI thread; any exception, such
 * as a null activity after detaching, is caught so the Timer thread is not stopped.
 */
package com.zalderix.multylamp.ui.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    @Override
    public void run() {

        try {
            System.out.println("timer running");
            fragment.getActivity().runOnUiThread(new InvalidateMenuTask(this));
        }catch(Exception e) {

        }
    }
    final ItemPicFragment fragment;
    RefreshTimerTask(ItemPicFragment itempicfragment) {
        super();
        fragment = itempicfragment;
    }
}
