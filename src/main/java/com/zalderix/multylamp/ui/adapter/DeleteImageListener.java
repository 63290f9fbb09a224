/*
 * Menu handler for a saved custom-mode image. Item 0 deletes the image file and its database
 * record, drops the image from the adapter's custom mode list, clears the image cache and
 * refreshes the list. Item 1 does nothing more, and the dialog is dismissed in both cases.
 */
package com.zalderix.multylamp.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

class DeleteImageListener implements com.b.b.b.OnMenuItemClickListener
{
    final ModeAdapter owner;
    final ImageSelfDefine007 image;
    final com.b.b.d.ListDialog dialog;

    DeleteImageListener(ModeAdapter owner, ImageSelfDefine007 image, com.b.b.d.ListDialog dialog)
    {
        this.owner = owner;
        this.image = image;
        this.dialog = dialog;
    }

    @Override public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                File file = new File(image.getImagePath());
                try {
                    // Any exception here is swallowed, so the database and list removal below
                    // still go ahead.
                    file.delete();
                    Log.i("", "file delete success!");
                } catch (Exception e) {
                }
                // The record is deleted even if the file step failed; a database error is only
                // printed, so the in-memory list is still updated below.
                com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(owner.context);
                try {
                    db.delete(image);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                owner.selfDefineModes.remove(image);
                // Memory and disk caches are both cleared so the removed thumbnail cannot be
                // served again from either.
                ImageCacheHolder.getCache(owner.context.getApplicationContext()).clearCache();
                ImageCacheHolder.getCache(owner.context.getApplicationContext()).clearMemoryCache();
                ImageCacheHolder.getCache(owner.context.getApplicationContext()).clearDiskCache();
                owner.notifyDataSetChanged();
                break;

            case 1:
                break;
        }
        dialog.dismiss();
    }
}
