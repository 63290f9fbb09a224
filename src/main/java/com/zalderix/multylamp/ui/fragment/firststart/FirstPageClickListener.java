/*
 * Calls the first page fragment's goToSplash when the view it is set on is clicked.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.view.View;

class FirstPageClickListener implements View.OnClickListener {
    final FirstPageFragment fragment;

    FirstPageClickListener(FirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goToSplash();
    }
}
