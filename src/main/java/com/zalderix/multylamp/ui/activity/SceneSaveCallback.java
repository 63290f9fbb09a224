/*
 * Saves the scene being edited once the user confirms a name. It shows the wait dialog, writes the
 * scene and its items to the database, sets the picture paths, then stores them with a second
 * update. Without a user picture, a new scene gets the default picture and this method sends
 * message 2 to close the editor. With a user picture, SaveScenePicRunnable copies it and sends
 * message 2 itself. All shared state is the static SceneEditActivity.currentScene plus the
 * activity's isExistingScene and tempPictureLoaded flags.
 */
package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.InputDialog.InputCallback;
import com.c.a.util.FileUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Scene;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

class SceneSaveCallback implements InputCallback {

    final SceneEditActivity activity;
    final com.d.a.DbManager dbManager;

    SceneSaveCallback(SceneEditActivity act,com.d.a.DbManager db){
        activity=act;
        dbManager=db;
    }
    @Override
    public void onInput(String name) {
        activity.handler.sendEmptyMessage(0);
        // Empty input keeps the scene's current name, or stays empty if the scene has none.
        if (name.equals("")) {
            if (SceneEditActivity.currentScene.getName() != null)
                name = SceneEditActivity.currentScene.getName();
            else
                name = "";
        }
        SceneEditActivity.currentScene.setName(name);
        // The scene is saved first, so that a new scene's pictures are named from the id it gets.
        try {
            if (activity.isExistingScene == false) {
                // A new scene gets id 0 and an order one above the highest existing myOrder, read
                // from the first row sorted by myOrder descending. For example, a highest order of
                // 4 gives 5.
                SceneEditActivity.currentScene.setSceneId(0);
                Scene lastone = dbManager.findFirst(Selector.from(Scene.class).orderBy("myOrder", true));
                SceneEditActivity.currentScene.setMyOrder(lastone.getMyOrder() + 1);
            }
            com.d.a.DbManager db = dbManager;
            db.saveOrUpdate(SceneEditActivity.currentScene);
            for (int i = 0; i < SceneEditActivity.currentScene.items.size(); i++) {
                // Items are stamped with the scene id only after the save, so a new scene's items
                // carry its new id.
                SceneEditActivity.currentScene.items.get(i).setSceneId(SceneEditActivity.currentScene.getSceneId());
            }
            db.saveOrUpdateAll(SceneEditActivity.currentScene.items);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //如果现在还正在显示默认图片
        if (!activity.tempPictureLoaded) {
            //如果是添加新的情景
            if (activity.isExistingScene == false) {
                //默认背景
                SceneEditActivity.currentScene.setStringPath(FileUtils.getFilesDirPath(activity) + "/defaultScene" + activity.getString(R.string.RGB));
                // Both paths point at one default file whose name ends with the RGB string
                // resource.
                SceneEditActivity.currentScene.setStringBitPicPath(SceneEditActivity.currentScene.getStringPath());
            }
        }
        //现在已经显示用户选择的图片了
        else {
            // Names combine scene id and room id. For scene 7 in room 2 the big picture is
            // scene_id_7_bigPic_room_2.png in the files directory.
            String bigPictureName = "scene_id_" + SceneEditActivity.currentScene.getSceneId() + "_bigPic_room_" + SceneEditActivity.currentScene.getRoomId()+".png";
            String smallPictureName = "scene_id_" + SceneEditActivity.currentScene.getSceneId() + "_smallPic_room_" + SceneEditActivity.currentScene.getRoomId()+".png";
            SceneEditActivity.currentScene.setStringBitPicPath(FileUtils.getFilesDirPath(activity)+"/"+bigPictureName);
            SceneEditActivity.currentScene.setStringPath(FileUtils.getFilesDirPath(activity)+"/"+smallPictureName);

            //把图片拷贝到本地
            new Thread(new SaveScenePicRunnable(this)).start();
        }
        // The paths set above are stored too. When a picture was chosen, the copy thread sends
        // message 2 itself, so the final message below is only for the default-picture path.
        try {
            dbManager.update(SceneEditActivity.currentScene);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //如果现在还正在显示默认图片
        if (!activity.tempPictureLoaded)
            activity.handler.sendEmptyMessage(2);
    }
}
