/*
 * Drives the main drawer menu. Each of four menu ids puts a new fragment into the main frame and
 * sets the matching toolbar title. The drawer is then closed for every selection. An id outside
 * those four only closes the drawer.
 */
package com.zalderix.multylamp.ui.activity;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.fragment.HomeFragment;
import com.zalderix.multylamp.ui.fragment.ManageFragment;
import com.zalderix.multylamp.ui.fragment.SceneFragment;
import com.zalderix.multylamp.ui.fragment.SettingFragment;

class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_home:
                // replace removes the fragment currently in the frame and adds a newly built one,
                // so switching back to a section starts it from a fresh instance.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id
                        .frameLayout_main, new HomeFragment()).commit();
                activity.getSupportActionBar().setTitle(activity.getString(R.string.menu_section1));
                break;
            case R.id.menu_Theme:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id
                        .frameLayout_main, new SceneFragment()).commit();
                activity.getSupportActionBar().setTitle(activity.getString(R.string.menu_section2));
                break;
            case R.id.menu_group:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id
                        .frameLayout_main, new ManageFragment()).commit();
                activity.getSupportActionBar().setTitle(activity.getString(R.string.menu_section3));
                break;
            case R.id.menu_lamp:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id
                        .frameLayout_main, new SettingFragment()).commit();
                activity.getSupportActionBar().setTitle(activity.getString(R.string.menu_section4));
                break;
        }
        // Runs after the switch for every item, including ids that no case matches.
        activity.drawerLayout.closeDrawer(activity.navigationView);
        // Returning false tells NavigationView not to show the tapped item as selected, so the
        // menu's checked state is not updated by this handler.
        return false;
    }
}
