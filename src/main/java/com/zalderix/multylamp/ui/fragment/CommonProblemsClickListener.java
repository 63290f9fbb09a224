/*
 * Opens CommonProblemsActivity when its view is clicked on the settings screen. It keeps only the
 * fragment and reads the fragment's activity at click time.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalderix.multylamp.ui.activity.CommonProblemsActivity;

class CommonProblemsClickListener implements OnClickListener
{
    final SettingFragment fragment;

    CommonProblemsClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The fragment must still be attached when the click arrives, because the activity is read
        // here.
        Intent intent = new Intent(fragment.getActivity(), CommonProblemsActivity.class);
        fragment.startActivity(intent);
    }
}
