/*
 * Calls the third page fragment's goToSplash when the view it is set on is clicked.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.view.View;

class ThirdPageClickListener implements View.OnClickListener{
    final ThirdPageFragment fragment;
    ThirdPageClickListener(ThirdPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goToSplash();
    }
}
