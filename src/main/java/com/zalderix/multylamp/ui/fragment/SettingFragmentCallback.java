package com.zalderix.multylamp.ui.fragment;

class SettingFragmentCallback implements com.c.a.b.c.k.b {
    final SettingFragment settingFragment;

    SettingFragmentCallback(SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void a() {
        // Forwards the callback to the fragment's connectionManager, read at call time.
        settingFragment.connectionManager.a();
    }
}
