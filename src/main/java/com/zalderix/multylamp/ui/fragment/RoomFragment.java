/*
 * Shows the rooms in a gallery with an on/off switch for the selected room's lamps, and handles
 * picking, cropping and saving a room picture and deleting a room. Replacing a picture is a chain
 * of activity results: 102 hands the picked image to a background thread, 103 crops temp.jpg from
 * the cache dir under request 106, and 106 copies the crop into the files dir and updates the
 * room's record. currentRoom carries the room being edited through that chain. Deleting removes
 * the room's picture, its scenes and their items, then reloads the gallery and clears the image
 * caches.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalderix.multylamp.ui.adapter.RoomAdapter;
import com.c.a.util.FileUtils;
import com.common.lib.util.ImageUtils;
import com.c.a.util.PermissionHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends Fragment {

    /**
     * Shared by getInstance, which creates it on the first call.
     */
    private static RoomFragment instance;

    IndexListener indexListener;
    ToggleListener toggleListener;
    ImageButton switchButton;
    ImageView lightingBackground;
    RoomAdapter adapter;

    /**
     * Request codes for the picture chain; the crop result comes back under the literal 106
     * instead.
     */
    final int REQUEST_PICK_PHOTO = 102;
    final int REQUEST_CROP_PHOTO = 103;

    /**
     * Room whose picture is being replaced; it must be set before a 106 result arrives, and
     * updateRoomPicture clears it.
     */
    Room currentRoom;
    /**
     * Room whose first lamp sets the switch icon; it stays 0 until changed.
     */
    int roomId = 0;

    ProgressDialog progressDialog;

    Handler handler = new RoomProgressHandler(this);

    interface IndexListener {
        void onIndexChanged(int index);
    }

    interface ToggleListener {
        void onToggled(boolean isOn);
    }

    public RoomFragment() {
    }

    public static RoomFragment getInstance() {
        if (instance == null) instance = new RoomFragment();
        return instance;
    }

    /**
     * 弹出选择添加图片来源对话框
     *
     * @param activity
     */
    void showPicturePicker(Context activity) {
        // Two choices, in the order Local then Photo; the listener set below gets the user's pick.
        ArrayList<com.b.b.a.DialogMenuItem> options = new ArrayList<com.b.b.a.DialogMenuItem>();
        options.add(new com.b.b.a.DialogMenuItem(getString(R.string.Local), 0));
        options.add(new com.b.b.a.DialogMenuItem(getString(R.string.Photo), 0));

        final com.b.b.d.ListDialog dialog = new com.b.b.d.ListDialog(activity, options);
        com.b.a.a.FadeInDownAnimator showAnimation = new com.b.a.a.FadeInDownAnimator();
        com.b.a.b.FadeOutDownAnimator dismissAnimation = new com.b.a.b.FadeOutDownAnimator();
        dialog.setTitleText(getString(R.string.ChoosePicture));
        dialog.setShowAnimation(showAnimation);
        dialog.setDismissAnimation(dismissAnimation);
        dialog.show();

        dialog.setOnMenuItemClickListener(new ImagePickClickListener(this, dialog));

        // Storage permission is requested after the dialog is already on screen.
        PermissionHelper.requestStoragePermissions(getActivity());
    }

    /**
     * Offers Rename, Replace picture and Delete, in that order; touching outside the sheet does
     * not close it.
     */
    final void showRoomOptions(Context context, Room room) {
        String[] actions = {
                getString(R.string.Rename),
                getString(R.string.ReplacePicture),
                getString(R.string.Delete)
        };
        com.b.b.d.ActionSheetDialog dialog = new com.b.b.d.ActionSheetDialog(context, actions, null);
        dialog.setTitleText(getString(R.string.PleaseChoose));
        dialog.setTitleVisible(false);
        dialog.setCancelText(getString(R.string.Cancel));
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnMenuItemClickListener(new RoomOptionsClickListener(this, dialog, room, context));
        dialog.show();
    }

    /**
     * 删除指定房间
     */
    void deleteRoom(Room room) {
        final List<Lamp> arrayList = LampManager.getLampsByRoom(room.getId());

        // A room that still has any lamp is refused with a toast, and nothing is deleted.
        if (arrayList.size() > 0) {
            Toast.makeText(getActivity(), getString(R.string.MakeSureNoLampInRoom), Toast.LENGTH_SHORT).show();
            return;
        }

        final Room room2Del = room;

        // The picture file is removed unless its name begins with "default"; a failed delete is
        // ignored.
        File fileOriginal = new File(room2Del.getPicPath());
        // 删掉用户选的，保留默认的
        if (!fileOriginal.getName().startsWith("default"))
            fileOriginal.delete();

        // 删除数据库中的记录
        com.d.a.DbManager manager = DatabaseManager.getInstance().getDatabase(getActivity());
        // Deletes the room, then the items of each of its scenes, then the scenes. A DbException
        // stops the remaining deletes in this block, but the gallery reload and cache clearing
        // below still run.
        try {
            manager.delete(room2Del);

            List scenes = manager.findAll(Selector.from(Scene.class).where("roomId", "=", room2Del.getId()));
            for (int j = 0; j < scenes.size(); j++) {
                manager.delete(manager.findAll(Selector.from(SceneItem.class).where("sceneId", "=", ((Scene) scenes.get(j)).getSceneId())));
            }
            manager.delete(scenes);

        } catch (DbException e) {
            e.printStackTrace();
        }

        adapter.loadRooms(getActivity());
        adapter.notifyDataSetChanged();

        // Clears the general, memory and disk caches so the deleted room's picture is not shown
        // again.
        ImageCacheHolder.getCache(getActivity().getApplicationContext()).clearCache();
        ImageCacheHolder.getCache(getActivity().getApplicationContext()).clearMemoryCache();
        ImageCacheHolder.getCache(getActivity().getApplicationContext()).clearDiskCache();
    }

    private void updateRoomPicture() {
        // For example, room id 7 gives <filesDir>/pic_room_id_7, filled from <cacheDir>/temp.jpg.
        String path = FileUtils.getFilesDirPath(getActivity()) + "/pic_room_id_" + currentRoom.getId();
        FileUtils.copyFile(new File(FileUtils.getCacheDirPath(getActivity()) + "/temp.jpg"), new File(path), true);

        // room and currentRoom are the same object, so the update writes the new picture path.
        Room room = currentRoom;
        currentRoom.setPicPath(path);

        Log.i("", "changePic:" + currentRoom.getPicPath());

        com.d.a.DbManager manager = DatabaseManager.getInstance().getDatabase(getActivity());
        try {
            manager.update(room);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Cleared after saving; the next picture change needs a room chosen again.
        currentRoom = null;
        ImageCacheHolder.clearCache(getActivity());
        adapter.notifyDataSetChanged();
    }

    public void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    public void refreshSwitchState() {
        // The room's first lamp decides the icon and background; an empty room leaves both as they
        // were.
        List<Lamp> arrayList = LampManager.getLampsByRoom(roomId);
        if (arrayList.size() > 0) {
            if (arrayList.get(0).isOn()) {
                switchButton.setImageResource(R.drawable.switch_on);
                lightingBackground.setVisibility(View.VISIBLE);
            } else {
                switchButton.setImageResource(R.drawable.switch_off);
                lightingBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshGallery() {
        adapter.loadRooms(getActivity());
        adapter.notifyDataSetChanged();
    }

    /**
     * startActivityForResult回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(RoomFragment.class.getSimpleName(), "onActivityResult -requestCode:" + requestCode + " resultCode:" + resultCode);

        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Processing runs on a new thread, off the UI thread.
                    new Thread(new ImageProcessTask(this, data)).start();
                }
                break;

            case REQUEST_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop reads temp.jpg from the cache dir and reports back under request
                    // 106.
                    File file = new File(FileUtils.getCacheDirPath(getActivity()) + "/temp.jpg");
                    Uri imageContentUri = ImageUtils.getUri(getActivity(), file);
                    ImageUtils.cropImage(getActivity(), imageContentUri, 106);
                }
                break;

            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    updateRoomPicture();
                }
                break;
        }
    }

    /**
     * 提供视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_room, container, false);

        // 房间背景
        lightingBackground = view.findViewById(R.id.bg_lamp_lighting);

        // 相册
        Gallery gallery = view.findViewById(R.id.gallery);
        // A new adapter is created for each view and kept in the field that deleteRoom and
        // refreshGallery reload.
        adapter = new RoomAdapter(getActivity());
        gallery.setAdapter(adapter);

        gallery.setOnItemSelectedListener(new RoomSelectedListener(this));
        gallery.setOnItemClickListener(new RoomAddClickListener(this));
        gallery.setOnItemLongClickListener(new RoomLongClickListener(this));

        // 灯状态按钮
        switchButton = view.findViewById(R.id.imageButton);
        switchButton.setOnClickListener(new RoomLightToggleListener(this));
        // Runs last because it writes switchButton and lightingBackground, which are bound above.
        refreshSwitchState();

        return view;
    }
}
