/*
 * When run, tells the home fragment's lamp adapter that its data changed, so the lamp list is
 * redrawn.
 */
package com.zalderix.multylamp.ui.fragment;

class HomeAdapterRefresherTask implements Runnable {
    final HomeFragment homeFragment;

    HomeAdapterRefresherTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        homeFragment.lampAdapter.notifyDataSetChanged();
    }
}
