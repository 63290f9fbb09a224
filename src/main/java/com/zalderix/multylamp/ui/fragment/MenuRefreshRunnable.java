/*
 * On the UI thread, refreshes the timer fragment's delay-off display and then rebuilds the
 * activity's options menu.
 */
package com.zalderix.multylamp.ui.fragment;

class MenuRefreshRunnable implements Runnable{

    final UiThreadTimerTask task;

    MenuRefreshRunnable(UiThreadTimerTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.updateDelayOffDisplay();
        task.fragment.getActivity().invalidateOptionsMenu();
    }
}
