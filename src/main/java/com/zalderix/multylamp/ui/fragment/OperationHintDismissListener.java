/*
 * Closes SceneFragment's one-page operation hint after saving the app's version name under
 * OPERATION_SHOW2, a key separate from HomeFragment's OPERATION_SHOW.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;

class OperationHintDismissListener implements OnClickListener
{
    final SceneFragment fragment;

    final Dialog dialog;

    OperationHintDismissListener(SceneFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The preference is written before dismiss, through the fragment's activity, so the
        // fragment must still be attached.
        PreferenceUtils.putStringPref(fragment.getActivity(), "OPERATION_SHOW2", VersionUtils
                .getVersionName(fragment.getActivity()));
        dialog.dismiss();
    }
}
