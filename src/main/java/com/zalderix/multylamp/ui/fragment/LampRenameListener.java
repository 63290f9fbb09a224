/*
 * Sets the lamp's new name in memory right away, then saves it on a new thread through
 * LampNameSaveTask so the database write stays off the calling thread.
 */
package com.zalderix.multylamp.ui.fragment;

import com.c.a.dialog.InputDialog;
import com.zalderix.multylamp.entity.Lamp;

class LampRenameListener implements InputDialog.InputCallback {
    final HomeFragment fragment;
    final Lamp lamp;

    public LampRenameListener(HomeFragment fragment, Lamp lamp) {
        this.fragment = fragment;
        this.lamp = lamp;
    }

    @Override
    public void onInput(String text) {
        lamp.setName(text);
        new Thread(new LampNameSaveTask(this)).start();
    }
}
