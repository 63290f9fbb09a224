package com.zalderix.multylamp.ui.activity;

class SelfColorPopupCloseCallback implements com.b.b.b.a_2 {

    final  SelfColorActivity activity;
    final com.b.b.d.d dialog;

    SelfColorPopupCloseCallback(SelfColorActivity act,com.b.b.d.d d){
        activity=act;
        dialog=d;
    }
    @Override
    public void a() {
        // Only closes the dialog given at construction, the same as the dismiss callback.
        dialog.dismiss();
    }
}
