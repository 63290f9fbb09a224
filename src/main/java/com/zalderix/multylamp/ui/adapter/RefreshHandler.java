/*
 * Handler that refreshes its ModeAdapter on any message, so that SaveImageTask can trigger a
 * redraw on the handler's thread.
 */
package com.zalderix.multylamp.ui.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final ModeAdapter owner;

    RefreshHandler(ModeAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        owner.notifyDataSetChanged();
    }
}
