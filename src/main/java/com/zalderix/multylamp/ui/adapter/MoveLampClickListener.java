/*
 * Forwards a tap on a move-lamp room row to the adapter's OnItemClickListener, together with the
 * row's bound position.
 */
package com.zalderix.multylamp.ui.adapter;

import android.view.View;

class MoveLampClickListener implements View.OnClickListener {
    final MoveLampRoomAdapter adapter;
    final int position;

    MoveLampClickListener(MoveLampRoomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When the adapter has no listener, taps are ignored.
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(v,position);
    }
}
