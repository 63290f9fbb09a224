/*
 * Runs progress updates for ItemPicFragment on the handler's thread. Message 0 shows a
 * non-cancelable progress dialog, which is created once and kept in the fragment. Message 1
 * dismisses it and scrolls the recycler view to the last item.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler{

    final ItemPicFragment fragment;

    ProgressHandler(ItemPicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what){
            case 0:
                if(fragment.progressDialog == null){
                    fragment.progressDialog = new ProgressDialog(fragment.getActivity());
                    fragment.progressDialog.setCancelable(false);
                    fragment.progressDialog.setMessage("please waiting");
                }
                fragment.progressDialog.show();
                break;
            case 1:
                // Message 1 expects message 0 to have run first, since the dialog is only created
                // there.
                fragment.progressDialog.dismiss();
                fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);//将新添加的图片滚动至视野中
                break;
        }
    }
}
