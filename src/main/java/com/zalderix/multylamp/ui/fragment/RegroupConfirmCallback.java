package com.zalderix.multylamp.ui.fragment;

import com.dialogs.base.listener.DismissCallback;
import com.dialogs.base.widget.LoadingDialog;
import com.zalderix.multylamp.service.DataService;

class RegroupConfirmCallback implements DismissCallback
{
    final RegroupLongClickListener owner;

    final int position;

    final LoadingDialog dialog;

    RegroupConfirmCallback(RegroupLongClickListener owner, int position, LoadingDialog dialog)
    {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss()
    {
        // Confirming moves the pressed lamp to group 0 under the name groupNames[0], then redraws
        // the groups. position indexes the same list the long press came from.
        owner.list.get(position).setOuterGroupId(0);
        owner.list.get(position).setOuterGroupName(DataService.groupNames[0]);
        owner.holder.fragment.refreshGroups();
        dialog.dismiss();
    }
}
