package com.zalderix.multylamp.ui.activity;

class SelfColorPopupDismissCallback implements com.b.b.b.a_2 {

    final  SelfColorActivity activity;
    final com.b.b.d.d dialog;

    SelfColorPopupDismissCallback(SelfColorActivity act,com.b.b.d.d l){
        activity=act;
        dialog=l;
    }

    @Override
    public void a() {
        // Only dismisses the dialog given at construction.
        dialog.dismiss();
    }
}
