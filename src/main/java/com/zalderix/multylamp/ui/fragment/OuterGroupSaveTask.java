package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.core.DatabaseManager;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Saves or updates the lamps list in one call on a background thread. It holds the same list
 * object the listener changed, and a DbException is only printed.
 */
class OuterGroupSaveTask implements Runnable {
    final OuterGroupRenameListener owner;
    final List lamps;

    public OuterGroupSaveTask(OuterGroupRenameListener owner, List lamps) {
        this.owner = owner;
        this.lamps = lamps;
    }

    @Override
    public void run() {
        try {
            DatabaseManager.getInstance().getDatabase(owner.fragment.getActivity()).saveOrUpdateAll(lamps);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
