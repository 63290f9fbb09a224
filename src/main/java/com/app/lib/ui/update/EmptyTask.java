/*
 * Does nothing when run; startUpdate posts it on the UI thread.
 */
package com.app.lib.ui.update;

class EmptyTask implements Runnable {
    EmptyTask(LampUpdater updater) {
        this.updater = updater;
    }

    final LampUpdater updater;

    @Override
    public void run() {
    }

}
