/*
 * When run, tells the home fragment's lamp adapter that its data changed, so the lamp list
 * redraws.
 */
package com.zalderix.multylamp.ui.fragment;

class HomeAdapterRefresher implements Runnable {
    final HomeFragment homeFragment;

    HomeAdapterRefresher(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        homeFragment.lampAdapter.notifyDataSetChanged();
    }
}
