/*
 * Runs on the UI thread and has the host activity of the task's fragment rebuild its options menu.
 */
package com.zalderix.multylamp.ui.fragment;

class DoubleInvalidateMenuTask implements Runnable {
    final DoubleMenuRefreshTask task;

    DoubleInvalidateMenuTask(DoubleMenuRefreshTask task) {
        this.task = task;
    }

    public void run() {
        task.fragment.getActivity().invalidateOptionsMenu();
    }
}
