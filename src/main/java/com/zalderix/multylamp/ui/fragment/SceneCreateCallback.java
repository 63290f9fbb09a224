/*
 * Creates a new scene from the text entered in an input dialog. It snapshots the current state of
 * every lamp in HomeFragment's room into scene items, then saves the scene and its items.
 * Afterwards it tells MainActivity to show the scene screen. The scene id and the display order
 * each come from the highest stored value plus one.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;

import com.c.a.dialog.InputDialog.InputCallback;
import com.c.a.util.FileUtils;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

class SceneCreateCallback implements InputCallback
{
    final HomeFragment fragment;

    SceneCreateCallback(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onInput(String text)
    {
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(fragment.getActivity());
        // If the lookup throws, the id stays 0.
        int maxSceneId = 0;
        try
        {
            // orderBy with true sorts descending, so findFirst returns the scene with the largest
            // sceneId. For example, stored ids 3 and 7 give 8.
            Scene lastScene = db.findFirst(Selector.from(Scene.class).orderBy("sceneId", true));
            maxSceneId = lastScene.getSceneId();

            Log.i("", "getMaxSceneId:" + maxSceneId);
            maxSceneId++;
        }
        catch (DbException e1)
        {
            e1.printStackTrace();
        }

        Scene scene = new Scene();
        scene.setRoomId(fragment.roomId);

        List<Lamp> list = LampManager.getLampsByRoom(fragment.roomId);
        for (int i = 0; i < list.size(); i++)
        {
            Lamp light = list.get(i);
            SceneItem item = new SceneItem();
            item.setIntName(light.getIntName());
            item.setX(-1);
            item.setY(-1);
            item.setR(light.getR());
            item.setG(light.getG());
            item.setB(light.getB());
            item.setLampId(light.getLampId());
            item.setMac(light.getMac());
            // This id is provisional; the items are given the saved scene's id below.
            item.setSceneId(maxSceneId);
            item.setOn(light.isOn());
            item.setState(light.getState());
            // The brightness source depends on state: state 1 takes getLightness_d, and any other
            // state takes getLightness. For example, state 1 with lightness_d 40 stores 40.
            int brightness = light.getState() == 1 ? light.getLightness_d() : light.getLightness();
            item.setLightness(brightness);
            item.setModeId(light.getModeId());
            scene.items.add(item);
        }
        scene.setName(text);
        // Marking the scene this way makes SceneMenuListener's edit action open the picture
        // chooser instead of SceneEditActivity.
        scene.setAddFromControlSide(true);
        // Every scene created here gets the same default picture path under the app's files
        // directory.
        scene.setStringPath(FileUtils.getFilesDirPath(fragment.getActivity()) + "/defaultSceneGroup");
        try
        {
            // The same descending lookup on myOrder puts the new scene after the current last one.
            // For example, a highest order of 4 gives 5.
            int maxOrder = ((Scene) db.findFirst(Selector.from(Scene.class).orderBy("myOrder", true))).getMyOrder();
            scene.setMyOrder(maxOrder + 1);
            // The scene is saved before its items, which then take the key it got. A DbException in
            // either is only logged, and the screen switches anyway.
            db.saveOrUpdate(scene);
            for (int i = 0; i < scene.items.size(); i++)
            {
                scene.items.get(i).setSceneId(scene.getSceneId());
            }
            db.saveOrUpdateAll(scene.items);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        ((MainActivity) fragment.getActivity()).showSceneFragment();
    }
}
