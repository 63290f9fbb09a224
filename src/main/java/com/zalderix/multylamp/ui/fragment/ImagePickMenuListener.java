/*
 * Menu handler for the scene picture chooser. Entry 0 opens the gallery picker for images with
 * request code 2. Entry 1 calls ImageUtils.takePhoto with request code 3. Either way, the dialog
 * then closes.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.common.lib.util.ImageUtils;

class ImagePickMenuListener implements com.b.b.b.OnMenuItemClickListener
{
    final SceneFragment fragment;

    final com.b.b.d.ListDialog dialog;

    ImagePickMenuListener(SceneFragment fragment, com.b.b.d.ListDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0)
        {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Started from the fragment, so the result for code 2 is delivered to SceneFragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 2);
        }
        else if (position == 1)
        {
            ImageUtils.takePhoto(fragment.getActivity(), 3);
        }
        // Any other position only dismisses the dialog.
        dialog.dismiss();
    }
}
