/*
 * Steps through a two-page operation hint shown in a dialog on HomeFragment. The ImageView's tag
 * holds the current page. A tap on page 1 switches to page 2, and a tap on any other page saves
 * the app's version name under OPERATION_SHOW and closes the dialog.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class OperationHintClickListener implements OnClickListener
{
    final HomeFragment fragment;

    final ImageView imageView;

    final Dialog dialog;

    OperationHintClickListener(HomeFragment fragment, ImageView imageView, Dialog dialog)
    {
        this.fragment = fragment;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be set to an Integer before the first tap, or unboxing fails. A value of 1
        // means the first page is showing.
        int index = (Integer) imageView.getTag();
        if (index == 1)
        {
            // The tag is advanced together with the image, so the next tap takes the else branch.
            imageView.setTag(2);
            imageView.setImageResource(R.drawable.operation_click2);
        }
        else
        {
            PreferenceUtils.putStringPref(fragment.getActivity(), "OPERATION_SHOW", VersionUtils
                    .getVersionName(fragment.getActivity()));
            dialog.dismiss();
        }
    }
}
