/*
 * Button listener that dismisses its message dialog when clicked and does nothing else.
 */
package com.zalderix.multylamp.ui.activity;

class SelfColorPopupDismissCallback implements com.b.b.b.OnButtonClickListener {

    final  SelfColorActivity activity;
    final com.b.b.d.MessageDialog dialog;

    SelfColorPopupDismissCallback(SelfColorActivity act,com.b.b.d.MessageDialog d){
        activity=act;
        dialog=d;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
