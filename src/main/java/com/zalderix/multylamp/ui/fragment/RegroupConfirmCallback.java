/*
 * Confirm button of the regroup prompt. It moves the lamp at the saved position back to group 0
 * with the first name in DataService.groupNames, rebuilds GroupFragment's adapters, and closes the
 * dialog.
 */
package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.service.DataService;

class RegroupConfirmCallback implements com.b.b.b.OnButtonClickListener
{
    final RegroupLongClickListener owner;

    final int position;

    final com.b.b.d.MessageDialog dialog;

    RegroupConfirmCallback(RegroupLongClickListener owner, int position, com.b.b.d.MessageDialog dialog)
    {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick()
    {
        // position was captured when the prompt opened, so it indexes the owner's list as it was
        // at that moment.
        owner.list.get(position).setOuterGroupId(0);
        owner.list.get(position).setOuterGroupName(DataService.groupNames[0]);
        owner.holder.fragment.setupAdapters();
        dialog.dismiss();
    }
}
