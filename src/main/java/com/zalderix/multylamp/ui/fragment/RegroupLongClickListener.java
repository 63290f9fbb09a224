/*
 * Long-press handler on a lamp inside a group row. It shows a confirm dialog and wires its two
 * buttons to RegroupCancelCallback and RegroupConfirmCallback. Both callbacks reach back through
 * this listener to its holder and list.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;

import java.util.List;

class RegroupLongClickListener implements OnItemLongClickListener
{
    final GroupFragment.GroupItemHolder holder;

    final List<Lamp> list;

    RegroupLongClickListener(GroupFragment.GroupItemHolder holder, List<Lamp> list)
    {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        final com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(holder.fragment.getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);

        dialog.setContent(holder.fragment.getString(R.string.RegroupAlert));
        dialog.setButtonTexts(holder.fragment.getString(R.string.Cancel), holder.fragment.getString(R.string.OK));
        // Callbacks follow the order of the texts, Cancel first and OK second. The position goes
        // to the confirm callback so it knows which lamp to move.
        dialog.setButtonCallbacks(new RegroupCancelCallback(this, dialog), new RegroupConfirmCallback(this, position, dialog));
        dialog.show();
        return true;
    }
}
