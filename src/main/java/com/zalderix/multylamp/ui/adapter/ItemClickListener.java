/*
 * Click handler for a MoveLampAdapter row: it forwards the clicked view and its 0-based row
 * position to the adapter's item listener, if one is set.
 */
package com.zalderix.multylamp.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final MoveLampAdapter owner;
    final int position;

    ItemClickListener(MoveLampAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override public void onClick(View v) {
        if (owner.itemListener != null)
        {
            owner.itemListener.onItemClick(v, position);
        }
    }


}
