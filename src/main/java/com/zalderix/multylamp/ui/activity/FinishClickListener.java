/*
 * Click listener that finishes the configuring activity it was built with, whichever view it is
 * attached to.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ConfiguringActivity activity;

    FinishClickListener(ConfiguringActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
