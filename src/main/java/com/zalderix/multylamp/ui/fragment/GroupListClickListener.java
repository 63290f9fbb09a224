/*
 * Item click for the lamp list inside one group row. The list it was built with supplies the lamp,
 * and the holder leads to the owning GroupFragment.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zalderix.multylamp.entity.Lamp;

import java.util.List;

class GroupListClickListener implements OnItemClickListener
{
    final GroupFragment.GroupItemHolder holder;

    final List<Lamp> list;

    GroupListClickListener(GroupFragment.GroupItemHolder holder, List<Lamp> list)
    {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the list captured at construction, so the row's adapter must show this
        // same list in the same order.
        Lamp lamp = list.get(position);
        holder.fragment.openLampControl(lamp);
    }
}
