/*
 * Starts a drag when a lamp in GroupFragment's list is long-pressed. The pressed position is
 * stored as the view's tag, and the view itself is passed as local state. GroupDragListener reads
 * both on drop to find which lamp moved.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.zalderix.multylamp.ui.adapter.LampDragShadowBuilder;

class LampDragStarter implements OnItemLongClickListener
{
    final GroupFragment fragment;

    LampDragStarter(GroupFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tagging the view with its adapter position is what lets the drop handler index into
        // group 0's lamp list.
        view.setTag(position);
        // The ClipData also carries the position as text, but GroupDragListener reads only the
        // local state and the tag.
        ClipData.Item item = new ClipData.Item("" + position);
        String[] clipDescription = new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN };
        ClipData dragData = new ClipData("" + position, clipDescription, item);

        View.DragShadowBuilder shadow = new LampDragShadowBuilder(fragment.getActivity(), view);

        // Flags of 0 keep the drag inside this app's window, where local state is available to the
        // drop target.
        view.startDrag(dragData,// the data to be dragged
                shadow,// the drag shadow builder
                view,// local state, read back on drop
                0// flags
        );

        // Returning true consumes the long press, so no item click fires as well.
        return true;
    }
}
