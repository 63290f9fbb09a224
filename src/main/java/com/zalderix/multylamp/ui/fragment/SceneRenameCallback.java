/*
 * Renames a scene with the text from an input dialog, saves it, and refreshes SceneFragment's list
 * for the current room.
 */
package com.zalderix.multylamp.ui.fragment;

import com.c.a.dialog.InputDialog.InputCallback;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.Scene;
import com.lidroid.xutils.exception.DbException;

class SceneRenameCallback implements InputCallback
{
    final SceneFragment fragment;

    final Scene scene;

    SceneRenameCallback(SceneFragment fragment, Scene scene)
    {
        this.fragment = fragment;
        this.scene = scene;
    }

    @Override
    public void onInput(String text)
    {
        // The name is set on the object before saving. A save failure is only printed, and the
        // refresh still runs.
        scene.setName(text);
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(fragment.getActivity());
        try
        {
            db.saveOrUpdate(scene);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        fragment.sceneAdapter.refresh(fragment.roomId);
    }
}
