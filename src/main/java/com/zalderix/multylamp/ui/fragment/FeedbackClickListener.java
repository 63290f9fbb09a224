/*
 * Opens the feedback screen when the view it is set on is clicked; the setting fragment supplies
 * both the activity used as the intent's context and the startActivity call.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zalderix.multylamp.ui.activity.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener{
    final SettingFragment settingFragment;

    FeedbackClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(settingFragment.getActivity(), FeedbackActivity.class);
        settingFragment.startActivity(intent);
    }
}
