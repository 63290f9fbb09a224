/*
 * Handles a tap on a single lamp row of HomeFragment's expandable list. If the lamp is connected,
 * it makes that lamp the only entry in LampManager's static pending list. It then opens
 * ControlActivity with the lamp's name as an extra. HomeGroupClickListener fills the same static
 * state for a whole group instead.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.activity.ControlActivity;

class HomeChildClickListener implements OnChildClickListener
{
    final HomeFragment fragment;

    HomeChildClickListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l)
    {
        Log.i("", "onChildClick");
        Lamp lamp = fragment.lampAdapter.getChild(groupPosition, childPosition);
        Log.i("", "lamp mac:" + lamp.hashCode());
        // A lamp that is not connected gets no response, but the click is still consumed.
        if (lamp.isConnected())
        {
            Intent intent = new Intent(fragment.getActivity(), ControlActivity.class);
            intent.putExtra("lampName", lamp.getName());
            // dirty is false for a single lamp and true for a group tap. The pending list is
            // filled before startActivity, so it is in place when the control screen starts.
            LampManager.dirty = false;
            LampManager.pendingLamps.clear();
            LampManager.pendingLamps.add(lamp);
            fragment.startActivity(intent);
        }
        // Returning true marks the click as handled, so the list applies no default handling.
        return true;
    }
}
