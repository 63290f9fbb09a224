package com.zalderix.multylamp.ui.fragment;

import android.view.View;

/**
 * Forwards any click on the view to the fragment's showPicturePicker.
 */
class ItemPicClickListener implements View.OnClickListener {
    public ItemPicClickListener(ItemPicFragment fragment) {
        this.fragment = fragment;
    }

    final ItemPicFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.showPicturePicker();
    }
}
