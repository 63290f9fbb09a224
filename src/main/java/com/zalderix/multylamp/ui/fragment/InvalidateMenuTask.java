/*
 * Makes the owner fragment's activity rebuild its options menu, which reruns onCreateOptionsMenu.
 */
package com.zalderix.multylamp.ui.fragment;

class InvalidateMenuTask implements Runnable {
    public InvalidateMenuTask(RefreshTimerTask owner) {
        this.owner = owner;
    }

    final RefreshTimerTask owner;

    @Override
    public void run() {
        owner.fragment.getActivity().invalidateOptionsMenu();
    }
}
