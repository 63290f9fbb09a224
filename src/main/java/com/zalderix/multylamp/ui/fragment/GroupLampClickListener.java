/*
 * Item click on GroupFragment's lamp list. It takes the lamp at the clicked position from the
 * fragment's lampAdapter and hands it to the fragment's openLampControl.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zalderix.multylamp.entity.Lamp;

class GroupLampClickListener implements OnItemClickListener
{
    final GroupFragment fragment;

    GroupLampClickListener(GroupFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Lamp lamp = fragment.lampAdapter.getItem(position);
        // Whatever the label says, the logged value is the object's hash code.
        Log.i("", "lamp mac:" + lamp.hashCode());
        fragment.openLampControl(lamp);
    }
}
