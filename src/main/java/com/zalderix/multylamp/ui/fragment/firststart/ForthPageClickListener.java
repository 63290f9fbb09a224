/*
 * Calls the fourth page fragment's goToSplash when the view it is set on is clicked.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.view.View;

class ForthPageClickListener implements View.OnClickListener{
    final ForthPageFragment fragment;
    ForthPageClickListener(ForthPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goToSplash();
    }
}
