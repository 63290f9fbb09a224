/*
 * Shows the scenes of the currently selected room in a grid and lets the user apply, rename, edit,
 * delete or re-picture them. A child RoomFragment reports room changes through onIndexChanged,
 * which stores roomId and refreshes the SceneAdapter; onResume and every database change refresh
 * it the same way. Grid clicks and long clicks go to separate listener classes, while the menu,
 * rename, picture and edit methods are non-private so classes in this package can call them.
 * Picture replacement runs through onActivityResult: picked images are saved on a background
 * thread, and the crop result (code 6) copies cache/temp.jpg into the files directory and saves
 * its path on the scene field.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalderix.multylamp.ui.adapter.SceneAdapter;
import com.c.a.dialog.InputDialog;
import com.common.lib.util.ImageUtils;
import com.c.a.util.FileUtils;
import com.c.a.util.PermissionHelper;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.ui.activity.SceneEditActivity;
import com.zalderix.multylamp.ui.widget.LightnessPopup;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;

public class SceneFragment extends Fragment implements RoomFragment.IndexListener, RoomFragment.ToggleListener {
    private GridView gridView;
    /**
     * Stays -1 until RoomFragment first reports an index; it is the key for every adapter refresh
     * and for the lamps picked in startSceneEdit.
     */
    int roomId = -1;
    /**
     * Target scene for the crop result: case 6 of onActivityResult writes the picture path into it
     * and does nothing while it is null.
     */
    Scene scene;
    SceneAdapter sceneAdapter;
    private LightnessPopup sceneWidget;
    ProgressDialog progressDialog;
    private final int editRequestCode = 100;
    /**
     * Request codes must stay distinct from editRequestCode (100) and from the literal 6, which
     * the crop step passes to ImageUtils and handles in onActivityResult.
     */
    final int pickImageRequestCode = 2, cropRequestCode = 3, cameraRequestCode = 4;
    Handler handler = new SceneProgressHandler(this);

    public SceneFragment() {
    }

    /**
     * Publishes the room's lamps through the static LampManager.pendingLamps before launching
     * SceneEditActivity, so the edit screen sees that list. A room with no lamps gets a toast and
     * no launch. onActivityResult has no case for code 100, so on return the list is updated only
     * by the refresh in onResume.
     */
    final void startSceneEdit() {
        LampManager.pendingLamps = LampManager.getLampsByRoom(roomId);
        if (LampManager.pendingLamps.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.NoLampToSet), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), SceneEditActivity.class);
            intent.putExtra("roomId", roomId);
            startActivityForResult(intent, editRequestCode);
        }
    }

    /**
     * A failed delete is only printed; the adapter is refreshed either way, so the grid shows what
     * the database really holds.
     */
    void deleteScene(Scene scene) {
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(getActivity());
        try {
            db.delete(scene);
        } catch (DbException e) {
            e.printStackTrace();
        }
        sceneAdapter.refresh(roomId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("SceneFragment","SceneFragment.onActivityResult");
        switch (requestCode) {
            case pickImageRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // Saving the picked image runs on a new thread rather than the main thread;
                    // the saver gets both the fragment and the result Intent.
                    new Thread(new PickedImageSaver(this,data)).start();
                }
                break;
            case cropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // The image is taken from cache/temp.jpg and handed to ImageUtils with request
                    // code 6, whose result is handled in case 6 below.
                    final File file = new File(FileUtils.getCacheDirPath(getActivity())
                            + "/temp.jpg");
                    ImageUtils.cropImage(getActivity(), ImageUtils.getUri(getActivity(), file), 6);
                }
                break;
            case cameraRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // When the result is OK and the camera screen reports isCancel, the method
                    // returns early; in every other case this branch does nothing further.
                    boolean isCancel = data.getBooleanExtra("isCancel", false);
                    if (isCancel) {
                        return;
                    }
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    if (scene != null) {
                        // The file name joins room and scene ids, so each scene has one picture
                        // path; for room 2, scene 5 it ends in sceneComeFromControl2-5.
                        String sceneFilePath = FileUtils.getFilesDirPath(getActivity()) + "/sceneComeFromControl" + scene.getRoomId() + "-" + scene.getSceneId();
                        FileUtils.copyFile(new File(FileUtils.getCacheDirPath(getActivity()) + "/temp.jpg"), new File(sceneFilePath), true);
                        scene.setStringPath(sceneFilePath);
                        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(getActivity());
                        try {
                            db.saveOrUpdate(scene);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // A replaced picture reuses the same path as any earlier one for this
                        // scene, so the image cache is cleared before the grid is refreshed.
                        ImageCacheHolder.clearCache(getActivity());
                        sceneAdapter.refresh(roomId);
                    }
                }
                break;
        }
    }

    final void showSceneMenu(final Scene scene) {
        // The middle entry depends on the scene's origin: scenes added from the control side offer
        // Replace Picture there, others offer Edit. The same menu position therefore means
        // different actions, and SceneMenuListener gets the scene to tell them apart.
        final String[] items = scene.isAddFromControlSide() ? new String[]{getString(R.string.Rename),
                getString(R.string.ReplacePicture), getString(R.string.Delete)} :
                new String[]{getString(R.string.Rename),
                getString(R.string.Edit), getString(R.string.Delete)};
        com.b.b.d.ActionSheetDialog dialog = new com.b.b.d.ActionSheetDialog(getActivity(), items, null);
        dialog.setTitleText(getString(R.string.PleaseChoose));
        dialog.setTitleVisible(false);
        dialog.setCancelText(getString(R.string.Cancel));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnMenuItemClickListener(new SceneMenuListener(this,dialog,scene));
        dialog.show();
    }

    /**
     * Offers two sources, Local and Photo, in that order; the storage permission request is made
     * right after the dialog is shown, not before.
     */
    final void showPictureChooser() {
        ArrayList<com.b.b.a.DialogMenuItem> source = new ArrayList<>();
        source.add(new com.b.b.a.DialogMenuItem(getString(R.string.Local), 0));
        source.add(new com.b.b.a.DialogMenuItem(getString(R.string.Photo), 0));
        com.b.b.d.ListDialog dialog = new com.b.b.d.ListDialog(getActivity(), source);
        com.b.a.a.FadeInDownAnimator showAnimation = new com.b.a.a.FadeInDownAnimator();
        com.b.a.b.FadeOutDownAnimator dismissAnimation = new com.b.a.b.FadeOutDownAnimator();
        dialog.setTitleText(getString(R.string.ChoosePicture));
        dialog.setShowAnimation(showAnimation);
        dialog.setDismissAnimation(dismissAnimation);
        dialog.show();
        dialog.setOnMenuItemClickListener(new ImagePickMenuListener(this,dialog));
        PermissionHelper.requestStoragePermissions(getActivity());
    }

    final void showRenameDialog(final Scene scene) {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.showTitle(getString(R.string.Rename));
        dialog.setOkCallback(new SceneRenameCallback(this,scene));
        dialog.show();
    }

    @Override
    public void onIndexChanged(int index) {
        // The index from RoomFragment is used directly as the room id, with no lookup.
        roomId = index;
        sceneAdapter.refresh(roomId);
    }

    @Override
    public void onToggled(boolean on) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including any added by other fragments, so this
        // page shows an empty options menu.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View layout = inflater.inflate(R.layout.fragment_scene, container, false);
        // Listeners are attached before the room fragment is added, so its first index report
        // reaches this fragment. Each new view adds a RoomFragment into frame_room.
        RoomFragment roomFragment = RoomFragment.getInstance();
        roomFragment.setIndexListener(this);
        roomFragment.setToggleListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.frame_room, roomFragment).commit();
        gridView = layout.findViewById(R.id.gridView_scene);
        sceneAdapter = new SceneAdapter(getActivity());
        gridView.setAdapter(sceneAdapter);
        sceneWidget = new LightnessPopup(getActivity());
        gridView.setOnItemClickListener(new SceneApplyClickListener(this,roomFragment));
        gridView.setOnItemLongClickListener(new SceneLongClickListener(this));
        showOperationGuide();
        return layout;
    }

    /**
     * The guide appears whenever the value stored under OPERATION_SHOW2 differs from the app's
     * version name; this method only reads that preference and never writes it.
     */
    private void showOperationGuide() {
        String v = PreferenceUtils.getStringPref(getActivity(),"OPERATION_SHOW2");
        if(!VersionUtils.getVersionName(getActivity()).equals(v)) {
            final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.dialog_operation);
            ImageView image = dialog.findViewById(R.id.imageView);
            image.setImageResource(R.drawable.operation_click3);
            image.setOnClickListener(new OperationHintDismissListener(this,dialog));
            dialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        sceneAdapter.refresh(roomId);
    }
}
