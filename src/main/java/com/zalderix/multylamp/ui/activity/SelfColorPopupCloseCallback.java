/*
 * Button listener that only dismisses the message dialog it was given; the activity is left
 * unchanged.
 */
package com.zalderix.multylamp.ui.activity;

class SelfColorPopupCloseCallback implements com.b.b.b.OnButtonClickListener {

    final  SelfColorActivity activity;
    final com.b.b.d.MessageDialog dialog;

    SelfColorPopupCloseCallback(SelfColorActivity act,com.b.b.d.MessageDialog d){
        activity=act;
        dialog=d;
    }
    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
