package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.common.lib.util.PhotoUtils;
import com.dialog.lib.listener.OnDialogItemClickListener;
import com.dialog.lib.widget.SheetDialog;

/**
 * 房间图片来源菜单响应
 */
class ImagePickClickListener implements OnDialogItemClickListener {
    /**
     * Index 0 picks from the gallery, index 1 takes a photo.
     */
    final RoomFragment fragment;
    final SheetDialog dialog;

    ImagePickClickListener(RoomFragment fragment, SheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //在这里注意一下，收到消息则返回到onActivityResult
        //1. from gallery
        //2. from camera
        if (i == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Started on the fragment, so the result with request code 102 comes back to the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, 102);
        } else if (i == 1) {
            //用系统相机拍照
            PhotoUtils.openCamera(fragment.getActivity(), 103);
        }
        //收起
        dialog.dismiss();
    }
}
