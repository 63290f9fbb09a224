/*
 * Handles the picture source menu: position 0 opens a gallery pick of images under
 * requestPickPhoto, position 1 starts a camera capture under requestTakePhoto, and any other
 * position starts nothing. The dialog is dismissed after every choice.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.common.lib.util.ImageUtils;

class PicSourceClickListener implements com.b.b.b.OnMenuItemClickListener {

	@Override
	public void onMenuItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(position == 0){
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			fragment.startActivityForResult(intent, fragment.requestPickPhoto);
		}else if(position == 1){
			ImageUtils.takePhoto(fragment.getActivity(),fragment.requestTakePhoto);
		}
		dialog.dismiss();
	}
	final ItemPicFragment fragment;
	final com.b.b.d.ListDialog dialog;

	PicSourceClickListener(ItemPicFragment fragment, com.b.b.d.ListDialog dialog) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}
}
