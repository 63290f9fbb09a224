/*
 * Handles the entries of a scene's action sheet in SceneFragment: rename, edit, delete, and a
 * fourth entry that reloads the room's scene list. Editing branches on isAddFromControlSide.
 * Flagged scenes only get a new picture through the chooser, while other scenes open
 * SceneEditActivity, which receives the scene through a static field.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.ui.activity.SceneEditActivity;

class SceneMenuListener implements com.b.b.b.OnMenuItemClickListener
{
    final SceneFragment fragment;

    final com.b.b.d.ActionSheetDialog dialog;

    final Scene scene;

    SceneMenuListener(SceneFragment fragment, com.b.b.d.ActionSheetDialog dialog, Scene scene)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.scene = scene;
    }

    @Override
    public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0)//重新命名
        {
            // Each branch dismisses the sheet before acting, so the next dialog does not appear
            // over it.
            dialog.dismiss();
            fragment.showRenameDialog(scene);
        }
        else if (position == 1)//编辑
        {
            dialog.dismiss();
            if (scene.isAddFromControlSide())
            {
                // The scene is kept on the fragment because showPictureChooser is given no scene.
                fragment.scene = scene;
                fragment.showPictureChooser();
            }
            else
            {
                // Editing needs lamps in the room. With none, only a toast is shown, and the sheet
                // is already closed.
                if (LampManager.getLampsByRoom(fragment.roomId).size() == 0)
                {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.NoLampInRoom),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), SceneEditActivity.class);
                // The scene travels through a static field rather than the intent, so it is set
                // before the launch. Request code 100 marks the result.
                SceneEditActivity.currentScene = scene;
                intent.putExtra("roomId", fragment.roomId);
                fragment.startActivityForResult(intent, 100);
            }
        }
        else if (position == 2)
        {
            dialog.dismiss();
            // Deletion itself is left to the fragment.
            fragment.deleteScene(scene);
        }
        else if (position == 3)
        {
            dialog.dismiss();
            // The returned database object is not used; the list is refreshed right after.
            // Positions above 3 do nothing and leave the sheet open.
            DatabaseManager.getInstance().getDatabase(fragment.getActivity());
            fragment.sceneAdapter.refresh(fragment.roomId);
        }
    }
}
