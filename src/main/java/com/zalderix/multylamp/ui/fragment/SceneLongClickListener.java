/*
 * Opens the scene menu for a long-pressed scene tile; the long press is always reported as
 * handled, so no normal click follows, even on the add tile.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.entity.Scene;

class SceneLongClickListener implements AdapterView.OnItemLongClickListener {
    final SceneFragment fragment;

    SceneLongClickListener(SceneFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        //长按弹出场景菜单
        Scene scene = fragment.sceneAdapter.getItem(i);
        // The add tile (position 0) has no scene and no menu.
        if (scene != null) {
            fragment.showSceneMenu(scene);
        }
        return true;
    }
}
