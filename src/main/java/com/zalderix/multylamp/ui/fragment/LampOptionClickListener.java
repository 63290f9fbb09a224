/*
 * Handles a choice in the action sheet shown for a lamp or a group on the home screen. It hands
 * the choice back to the home fragment, either to rename or to launch the room-move screen.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.ui.activity.MoveRoomActivity;

class LampOptionClickListener implements com.b.b.b.OnMenuItemClickListener {
    final HomeFragment homeFragment;
    /**
     * May be null when the sheet was opened for a group; the rename branch then falls back to the
     * group.
     */
    final Lamp lamp;
    final OuterGroup group;
    final com.b.b.d.ActionSheetDialog dialog;

    LampOptionClickListener(HomeFragment homeFragment, Lamp lamp, OuterGroup group, com.b.b.d.ActionSheetDialog dialog) {
        this.homeFragment = homeFragment;
        this.lamp = lamp;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onMenuItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 renames the lamp, or the group when lamp is null; position 1 moves the lamp to
        // another room. The dialog closes in either case.
        if (i == 0) {
            if (lamp != null) {
                homeFragment.showRenameDialog(lamp);
            } else if (group != null) {
                homeFragment.showGroupRenameDialog(group);
            }
            dialog.dismiss();
        } else if (i == 1) {
            dialog.dismiss();
            Intent intent = new Intent(homeFragment.getActivity(), MoveRoomActivity.class);
            // The move screen receives the lamp by its id and MAC under these two extra keys.
            intent.putExtra("lampId", lamp.getLampId());
            intent.putExtra("mac", lamp.getMac());
            // The result comes back through the home fragment's onActivityResult with request code
            // 101.
            homeFragment.startActivityForResult(intent, 101);
        }
    }
}
