/*
 * Click handler that closes all open drawers in MainActivity's drawer layout.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

class DrawerCloseListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawers();
    }
}
