/*
 * Handles the picture-source menu for a room: item 0 opens the gallery with request code 102, and
 * item 1 starts the camera with request code 103. The dialog closes for every item, including
 * positions beyond 1.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.common.lib.util.ImageUtils;

/**
 * 房间图片来源菜单响应
 */
class ImagePickClickListener implements com.b.b.b.OnMenuItemClickListener {
    final RoomFragment fragment;
    final com.b.b.d.ListDialog dialog;

    ImagePickClickListener(RoomFragment fragment, com.b.b.d.ListDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onMenuItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //在这里注意一下，收到消息则返回到onActivityResult
        //1. from gallery
        //2. from camera
        if (i == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Started from the fragment, so the result returns to the fragment's onActivityResult
            // under code 102.
            fragment.startActivityForResult(intent, 102);
        } else if (i == 1) {
            //用系统相机拍照
            ImageUtils.takePhoto(fragment.getActivity(), 103);
        }
        //收起
        dialog.dismiss();
    }
}
