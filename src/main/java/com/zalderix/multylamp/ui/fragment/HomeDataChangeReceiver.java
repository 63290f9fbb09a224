/*
 * Broadcast receiver that makes HomeFragment's lamp list redraw whenever it fires. Which intents
 * reach it depends on how it is registered.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeDataChangeReceiver extends BroadcastReceiver
{
    final HomeFragment fragment;

    HomeDataChangeReceiver(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // No data is reloaded here; the adapter only redraws from what it already holds.
        fragment.lampAdapter.notifyDataSetChanged();
    }
}
