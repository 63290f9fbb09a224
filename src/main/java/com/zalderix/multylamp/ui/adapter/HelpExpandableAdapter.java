/*
 * Feeds an expandable help list of fixed questions and answers taken from string resources. Each
 * group shows one question title and has exactly one child, the answer at the same index.
 * groupTitles and childTexts must therefore stay the same length and in the same order. Views are
 * inflated fresh on every call without reusing convertView, and only the first answer gets an
 * extra picture below its text.
 */
package com.zalderix.multylamp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.List;

public class HelpExpandableAdapter extends BaseExpandableListAdapter
{
    /**
     * One question title per group; index i pairs with the answer at index i in childTexts.
     */
    private List<String> groupTitles = new ArrayList<>();
    private List<String> childTexts = new ArrayList<>();
    private Context context;

    public HelpExpandableAdapter(Context context)
    {
        this.context = context;
        // The order of these adds sets the group order and must match the order of the answers
        // below.
        groupTitles.add(context.getString(R.string.HowToResetDevice));
        groupTitles.add(context.getString(R.string.HowToConnect));
        groupTitles.add(context.getString(R.string.ConnectDeviceFailed));
        groupTitles.add(context.getString(R.string.HowToRenameDevice));
        groupTitles.add(context.getString(R.string.HowToMoveDeviceToAnotherRoom));
        groupTitles.add(context.getString(R.string.WhichPhoneCanUseThisAPP));

        childTexts.add(context.getString(R.string.HowToResetDeviceResponse));
        childTexts.add(context.getString(R.string.HowToConnectResponse));
        childTexts.add(context.getString(R.string.ConnectDeviceFailedResponse));
        childTexts.add(context.getString(R.string.HowToRenameDeviceResponse));
        childTexts.add(context.getString(R.string.HowToMoveDeviceToAnotherRoomResponse));
        childTexts.add(context.getString(R.string.WhichPhoneCanUseThisAPPResponse));
    }

    /**
     * No data object is exposed; both view methods read the two lists by groupPosition directly.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.expand_item_child_help, parent, false);
            TextView textView = view.findViewById(R.id.name);
            // The answer is chosen by groupPosition alone; childPosition is always 0 because each
            // group has one child.
            textView.setText(childTexts.get(groupPosition));
            // Only the first help topic, on resetting a device, gets the reset picture.
            if (groupPosition == 0)
            {
                // setBounds is needed because setCompoundDrawables uses the bounds already set on
                // the drawable. Passing it in the last slot places the picture below the text.
                Drawable img = context.getResources().getDrawable(
                            R.drawable.ic_lamp_reset);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, null, img);
            }
            return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has exactly one answer child.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.expand_item_group_help, parent, false);
        TextView nameText = view.findViewById(R.id.name);
        nameText.setText(groupTitles.get(groupPosition));
        return view;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
