/*
 * Click handler placed on a lamp's alert icon. It shows the reconnect progress dialog for that
 * lamp, using the adapter's context.
 */
package com.zalderix.multylamp.ui.adapter;

import android.view.View;

import com.zalderix.multylamp.entity.Lamp;

class LampClickListener  implements View.OnClickListener
{
    final LampListAdapter owner;
    final Lamp lamp;

    LampClickListener(LampListAdapter owner, Lamp lamp)
    {
        this.owner = owner;
        this.lamp = lamp;
    }

    @Override public void onClick(final View view) {
        owner.showReconnectDialog(owner.context, lamp);
    }
}
