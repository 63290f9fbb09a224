/*
 * Handles a tap on a group header in HomeFragment. Every lamp of that group goes into
 * LampManager's pending list, dirty is set to true, and ControlActivity opens with the group name
 * as lampName.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.ui.activity.ControlActivity;

class HomeGroupClickListener implements OnGroupClickListener
{
    final HomeFragment fragment;

    HomeGroupClickListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    // OuterGroup
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long l)
    {
        OuterGroup group = fragment.lampAdapter.getGroup(groupPosition);
        LampManager.dirty = true;
        // The list is cleared before addAll so that lamps from an earlier selection do not remain
        // in the shared list.
        LampManager.pendingLamps.clear();
        LampManager.pendingLamps.addAll(group.getLamps());
        Intent intent = new Intent(fragment.getActivity(), ControlActivity.class);
        intent.putExtra("lampName", group.getName());
        fragment.startActivity(intent);
        // Returning true consumes the click, so the header does not expand or collapse on a tap.
        return true;
    }
}
