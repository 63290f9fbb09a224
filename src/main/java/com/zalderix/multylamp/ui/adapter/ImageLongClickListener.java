/*
 * Long-press handler for mode tiles. Only custom-mode positions, those at or past the built-in
 * icon count, open the item menu. It always returns true, so the press is consumed and no click
 * follows.
 */
package com.zalderix.multylamp.ui.adapter;

import android.view.View;

import com.zalderix.multylamp.entity.ImageSelfDefine007;

class ImageLongClickListener implements View.OnLongClickListener
{
    final ModeAdapter owner;
    final int position;
    final ImageSelfDefine007 image;

    ImageLongClickListener(ModeAdapter owner, int position, ImageSelfDefine007 image)
    {
        this.owner = owner;
        this.position = position;
        this.image = image;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (position >= owner.icons.size())
        {
            owner.showItemMenu(image);
        }
        return true;
    }
}
