/*
 * Each run adds 10 to the view's progress, rebuilds the rotation matrix about the view's centre,
 * and redraws; direction scales the angle, so direction -1 at progress 30 rotates -30 degrees.
 */
package com.zalderix.multylamp.ui.widget;

import android.graphics.Matrix;

class RotateRunnable implements Runnable {
    final RadarView.RadarThread owner;

    RotateRunnable(RadarView.RadarThread radarThread) {
        this.owner = radarThread;
    }

    @Override
    public void run() {
            owner.owner.progress += 10;
            owner.owner.rotationMatrix = new Matrix();
            owner.owner.rotationMatrix.preRotate(owner.owner.direction * owner.owner.progress,
                    owner.owner.viewSize/2, owner.owner.viewSize/2);
            owner.owner.invalidate();
    }
}
