/*
 * Calls the second page fragment's goToSplash when the view it is set on is clicked.
 */
package com.zalderix.multylamp.ui.fragment.firststart;

import android.view.View;

class SecondPageClickListener implements View.OnClickListener{
    final SecondPageFragment fragment;
    SecondPageClickListener(SecondPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goToSplash();
    }
}
