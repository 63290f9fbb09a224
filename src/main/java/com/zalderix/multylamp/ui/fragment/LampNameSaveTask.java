/*
 * Runs on a background thread started by LampRenameListener and saves or updates the renamed lamp
 * in the database. A DbException is only printed.
 */
package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.core.DatabaseManager;
import com.lidroid.xutils.exception.DbException;

class LampNameSaveTask implements Runnable {
    final LampRenameListener listener;

    public LampNameSaveTask(LampRenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            DatabaseManager.getInstance().getDatabase(listener.fragment.getActivity()).saveOrUpdate(listener.lamp);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
