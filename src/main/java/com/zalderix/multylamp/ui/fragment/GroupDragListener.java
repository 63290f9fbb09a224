/*
 * Drop target attached to one group row of GroupFragment. It highlights the row while a drag
 * hovers over it. On drop, it moves the dragged lamp from group 0 into this row's group and
 * rebuilds the fragment's adapters. It relies on LampDragStarter, which passes the dragged view as
 * local state and tags that view with its position in group 0's lamp list.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;

class GroupDragListener implements OnDragListener
{
    final GroupFragment fragment;

    final View view;

    GroupDragListener(GroupFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        // Every action returns true, including DRAG_STARTED, so this view stays registered for the
        // later events of the same drag.
        switch (event.getAction())
        {
        case DragEvent.ACTION_DRAG_STARTED:
            Log.d("", "Action is DragEvent.ACTION_DRAG_STARTED");
            break;
        case DragEvent.ACTION_DRAG_ENTERED:
            Log.d("", "Action is DragEvent.ACTION_DRAG_ENTERED");
            // The focused background is swapped in on enter and restored on exit or drop, so the
            // row never stays highlighted after the drag leaves.
            view.setBackgroundResource(R.drawable.bg_item_group_focused);
            break;
        case DragEvent.ACTION_DRAG_LOCATION:
            Log.d("", "Action is DragEvent.ACTION_DRAG_LOCATION");
            break;
        case DragEvent.ACTION_DRAG_EXITED:
            Log.d("", "Action is DragEvent.ACTION_DRAG_EXITED");
            view.setBackgroundResource(R.drawable.bg_item_group);
            break;
        case DragEvent.ACTION_DROP:
            Log.d("", "ACTION_DROP event");
            view.setBackgroundResource(R.drawable.bg_item_group);
            View draggedView = (View) event.getLocalState();
            // Row tags are zero-based and group ids here are one-based. For example, the row
            // tagged 2 receives lamps into group 3.
            int toGroupId = (Integer) view.getTag() + 1;
            Log.i("", "第" + draggedView.getTag() + "个灯  被移到了第" + toGroupId + "组");
            OuterGroup outerGroup = LampManager.buildOuterGroup(fragment.roomId, 0);
            OuterGroup toGroup = LampManager.buildOuterGroup(fragment.roomId, toGroupId);
            // The dragged view's tag is used as an index into group 0's lamp list, so the drag
            // must have started from that list.
            Lamp moveLamp = outerGroup.getLamps().get((Integer) draggedView.getTag());
            //检查是否允许拖拽
            if (toGroup.getLamps().size() > 0)
            {
                // Only the first lamp of the target group is compared. An empty target group
                // accepts a lamp of any type.
                Lamp toLamp = toGroup.getLamps().get(0);
                if (toLamp.getType() != moveLamp.getType())
                {
                    Toast.makeText(fragment.getActivity(), "Different type can't be moved to the same group",
                            Toast.LENGTH_LONG).show();
                    // This leaves the switch without moving the lamp, and the drop still returns
                    // true.
                    break;
                }
            }

            // The group id and name are changed on the Lamp object taken from group 0's list, and
            // setupAdapters then redraws the lists.
            moveLamp.setOuterGroupId(toGroupId);
            moveLamp.setOuterGroupName(toGroup.getName());
            fragment.setupAdapters();
            break;
        case DragEvent.ACTION_DRAG_ENDED:
            // Falls through to default, which only breaks.
            Log.d("", "Action is DragEvent.ACTION_DRAG_ENDED");
        default:
            break;
        }
        return true;
    }
}
