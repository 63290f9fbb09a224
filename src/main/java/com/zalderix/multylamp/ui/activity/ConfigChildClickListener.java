/*
 * Handles taps on children of ConfigLampActivity's expandable list: in the first group, child 0
 * opens an add-room dialog and later children pick a room; in other groups, a child picks a lamp
 * group in the selected room.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.c.a.dialog.InputDialog;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;

class ConfigChildClickListener implements ExpandableListView.OnChildClickListener {
    final ConfigLampActivity activity;

    ConfigChildClickListener(ConfigLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tapped group is collapsed first, whatever the choice.
        activity.lampListView.collapseGroup(groupPosition);

        if (groupPosition == 0) {
            if (childPosition == 0) {
                InputDialog inputDialog = new InputDialog(activity);
                inputDialog.showTitle(activity.getString(R.string.AddRoom));
                inputDialog.setOkCallback(new RoomNameCallback(this));
                inputDialog.show();
            } else {
                // Child 0 is the add entry, so child n maps to rooms[n-1]; for example, child 2
                // selects the second room.
                activity.selectedRoom = activity.rooms.get(childPosition - 1);
            }
        } else {
            // Group numbers start at 1, so child 0 builds outer group 1; selectedRoom must already
            // be set.
            activity.selectedGroup = LampManager.buildOuterGroup(activity.selectedRoom.getId(), childPosition + 1);
            activity.lampListView.deferNotifyDataSetChanged();
        }
        return false;
    }
}
