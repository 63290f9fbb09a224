/*
 * Click handler that opens the activity's picture picker through showPicturePicker, whichever view
 * was clicked.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

class SceneEditClickListener implements View.OnClickListener{
    final  SceneEditActivity activity;

    SceneEditClickListener(SceneEditActivity act){
        activity=act;
    }

    @Override
    public void onClick(View v) {
        activity.showPicturePicker();
    }
}
