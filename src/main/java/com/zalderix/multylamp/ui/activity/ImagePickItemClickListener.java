/*
 * Menu handler for choosing a scene picture. Position 0 opens an image picker with request code 2.
 * Position 1 calls ImageUtils.takePhoto with request code 3. Any other position starts nothing.
 * The dialog is dismissed in every case.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.common.lib.util.ImageUtils;

class ImagePickItemClickListener implements com.b.b.b.OnMenuItemClickListener {
    final SceneEditActivity activity;
    final com.b.b.d.ListDialog dialog;

    ImagePickItemClickListener(SceneEditActivity act,com.b.b.d.ListDialog dlg){
        activity=act;
        dialog=dlg;
    }


    @Override
    public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                // ACTION_PICK on the external images URI lets the user choose an existing picture.
                Intent FromCameraIntent = new Intent(Intent.ACTION_PICK, null);
                FromCameraIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(FromCameraIntent, 2);
                break;
            case 1:
                ImageUtils.takePhoto(activity, 3);
                break;
        }
        dialog.dismiss();
    }
}
