/*
 * Settings screen of eight items, each bound to its own click listener class, plus two
 * confirmation dialogs those listeners can open. A LampUpdater is registered whenever the view is
 * created and unregistered when the fragment is destroyed. onCreateView must find the item views
 * before binding listeners to them.
 */
package com.zalderix.multylamp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.dialog.AlertDialog2;
import com.app.lib.ui.update.LampUpdater;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.widget.SettingItemView;

public class SettingFragment extends Fragment {
    private SettingItemView deviceManageItem;
    private SettingItemView updateHardwareItem;
    private SettingItemView dataResetItem;
    private SettingItemView nightModeItem;
    private SettingItemView help1Item;
    private SettingItemView commonProblemsItem;
    private SettingItemView feedbackItem;
    private SettingItemView aboutItem;
    LampUpdater connectionManager;

    /**
     * The dialog is shown before its texts are set; confirming hands control to
     * SettingFragmentCallback with this fragment.
     */
    final void showHardwareUpdateDialog() {
        AlertDialog2 dialog = new AlertDialog2(getActivity());
        dialog.show();
        dialog.setMessage("Are you sure?");
        dialog.setTitle(getString(R.string.HardwareUpdate));
        dialog.setTitleImage(R.drawable.ic_update);
        dialog.showOkOnly(2);
        dialog.setConfirmCallback(new SettingFragmentCallback(this));
    }

    /**
     * The message is two string resources joined with no separator; confirming goes to
     * ExitAppCallback.
     */
    final void showDataResetDialog() {
        AlertDialog2 dialog = new AlertDialog2(getActivity());
        dialog.show();
        dialog.setMessage(getString(R.string.dataAlert1) + getString(R.string.dataAlert2));
        dialog.setTitle(getString(R.string.KindlyReminder));
        dialog.setTitleImage(R.drawable.ic_clear);
        dialog.setConfirmCallback(new ExitAppCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Registered here and unregistered in onDestroy. Keep the two calls paired or the
        // registration outlives the fragment; a new view drops the previous view's one.
        if (connectionManager != null) {
            connectionManager.unregister();
        }
        connectionManager = new LampUpdater(getActivity());
        connectionManager.register();
        // initView has to run first: bindClickListeners calls setOnClickListener on the fields it
        // fills, which would still be null otherwise.
        initView(view);
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        deviceManageItem.setOnClickListener(new DeviceManageClickListener(this));
        updateHardwareItem.setOnClickListener(new SettingMainClickListener(this));
        dataResetItem.setOnClickListener(new SettingOtherClickListener(this));
        nightModeItem.setOnClickListener(new NightModeClickListener(this));
        help1Item.setOnClickListener(new HelpClickListener(this));
        commonProblemsItem.setOnClickListener(new CommonProblemsClickListener(this));
        feedbackItem.setOnClickListener(new FeedbackClickListener(this));
        aboutItem.setOnClickListener(new AboutClickListener(this));
    }

    private void initView(View view) {
        deviceManageItem = view.findViewById(R.id.deviceManage);
        updateHardwareItem = view.findViewById(R.id.updateHardware);
        dataResetItem = view.findViewById(R.id.dataReset);
        nightModeItem = view.findViewById(R.id.nightMode);
        help1Item = view.findViewById(R.id.help1);
        commonProblemsItem = view.findViewById(R.id.commonProblems);
        feedbackItem = view.findViewById(R.id.feedback);
        aboutItem = view.findViewById(R.id.about);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the updater from the most recent onCreateView is still registered here, since
        // earlier ones were unregistered when a new one replaced them.
        connectionManager.unregister();
    }
}
