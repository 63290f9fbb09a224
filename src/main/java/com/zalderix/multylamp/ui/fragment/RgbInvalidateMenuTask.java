/*
 * Runs on the UI thread and has the host activity of the RGB fragment rebuild its options menu.
 */
package com.zalderix.multylamp.ui.fragment;

class RgbInvalidateMenuTask implements Runnable {
    final RgbMenuRefreshTask task;

    RgbInvalidateMenuTask(RgbMenuRefreshTask task) {
        this.task = task;
    }

    public void run() {
        task.fragment.getActivity().invalidateOptionsMenu();
    }
}
