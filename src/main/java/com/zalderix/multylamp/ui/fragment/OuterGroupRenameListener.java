/*
 * Renames an outer group and copies the new name into the outer group name of each of its lamps.
 * It then saves that lamp list on a new thread through OuterGroupSaveTask; the group object itself
 * is not passed to the save.
 */
package com.zalderix.multylamp.ui.fragment;

import com.c.a.dialog.InputDialog;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;

import java.util.List;

class OuterGroupRenameListener implements InputDialog.InputCallback {
    final HomeFragment fragment;
    final OuterGroup group;

    public OuterGroupRenameListener(HomeFragment fragment, OuterGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onInput(String text) {
        group.setName(text);
        final List lamps = group.getLamps();
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = (Lamp) lamps.get(i);
            lamp.setOuterGroupName(group.getName());
        }
        Thread t = new Thread(new OuterGroupSaveTask(this, lamps));
        t.start();
    }
}
