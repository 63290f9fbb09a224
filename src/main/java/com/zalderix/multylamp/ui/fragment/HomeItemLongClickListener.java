/*
 * Long-press handler for HomeFragment's expandable list. Each row view carries its group and child
 * positions as tags under R.string.tag1 and R.string.tag2, and a child position of -1 marks a
 * group header. The handler looks up the group or the lamp in lampAdapter and passes it to
 * showLampOptions.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;

class HomeItemLongClickListener implements OnItemLongClickListener
{
    final HomeFragment fragment;

    HomeItemLongClickListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both tags must be set when the row view is bound; a missing tag is null and throws when
        // unboxed to int.
        int groupPosition = (Integer) view.getTag(R.string.tag1);
        int childPosition = (Integer) view.getTag(R.string.tag2);
        if (childPosition == -1)
        {
            OuterGroup group = fragment.lampAdapter.getGroup(groupPosition);
            // showLampOptions always gets exactly one non-null argument: the group for a header row,
            // the lamp otherwise.
            fragment.showLampOptions(null, group);
        }
        else
        {
            Lamp lamp = fragment.lampAdapter.getChild(groupPosition, childPosition);
            fragment.showLampOptions(lamp, null);
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
