/*
 * Closes the owning LightnessPopup when the view it is set on, the popup's back image, is clicked.
 */
package com.zalderix.multylamp.ui.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LightnessPopup owner;

    DismissClickListener(LightnessPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dismiss();
    }
}
