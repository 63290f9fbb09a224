/*
 * Backs the expandable lamp list: each OuterGroup is a group, and its lamps, sorted by getIntName
 * when the adapter is built, are its children. A child row shows the lamp name, a type icon from
 * setLampIcon and up to three status icons packed left to right by updateStatusIcons. Tapping an
 * alert icon shows a reconnect dialog that closes after one second and refreshes the list. A group
 * with id 0 collapses to a 1 pixel high header with no content.
 */
package com.zalderix.multylamp.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;

import java.util.Collections;
import java.util.List;

public class LampListAdapter extends BaseExpandableListAdapter
{
    Context context;
    private List<OuterGroup> groups;

    /**
     * Each group's lamp list is sorted in place, so the caller's lists are reordered too; only
     * this constructor sorts.
     */
    public LampListAdapter(Context context, List<OuterGroup> groups)
    {
        this.context = context;
        this.groups = groups;
        for (int i = 0; i < groups.size(); i++)
        {
            Collections.sort(groups.get(i).getLamps(), new LampIntNameComparator(this));
        }
    }

    /**
     * Shows a "Reconnecting" progress dialog and posts DismissDialogTask one second later through
     * a Handler bound to the calling thread's Looper. It must therefore be called on a thread with
     * a Looper, such as the UI thread.
     */
    void showReconnectDialog(Context context, Lamp lamp)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Reconnecting");
        dialog.show();
        new Handler().postDelayed(new DismissDialogTask(this, dialog), 1000);
    }


    /**
     * Fills the three slots in the order signal, alert, alarm, each icon taking the next free
     * slot. All slots are hidden first so that only the icons chosen below show. For example, a
     * connected lamp at -65 with a timer on shows signal_3 in slot and the alarm in secondSlot,
     * and thirdSlot stays hidden.
     */
    private void updateStatusIcons(ImageView slot, ImageView secondSlot, ImageView thirdSlot, Lamp lamp)
    {
        if (slot.getVisibility() == View.VISIBLE)
        {
            slot.setVisibility(View.INVISIBLE);
        }
        if (secondSlot.getVisibility() == View.VISIBLE)
        {
            secondSlot.setVisibility(View.INVISIBLE);
        }
        if (thirdSlot.getVisibility() == View.VISIBLE)
        {
            thirdSlot.setVisibility(View.INVISIBLE);
        }



        boolean RSSI = false;
        // An RSSI of zero counts as no reading and takes no slot. Otherwise, below -80 gives one
        // bar, below -70 two, below -60 three, and anything else four; -75 gives icon_signal_2.
        if (lamp.getRSSI() != 0)
        {
            RSSI = true;
            if (lamp.getRSSI() < -80)
            {
                slot.setImageResource(R.drawable.icon_signal_1);

            }
            else if (lamp.getRSSI() < -70)
            {
                slot.setImageResource(R.drawable.icon_signal_2);
            }
            else if (lamp.getRSSI() < -60)
            {
                slot.setImageResource(R.drawable.icon_signal_3);
            }
            else
            {
                slot.setImageResource(R.drawable.icon_signal_4);
            }
            slot.setVisibility(View.VISIBLE);
        }

        // The signal icon used the first slot, so the next icon moves to secondSlot.
        if ( RSSI )
        {
            slot = secondSlot;
        }

        boolean status = false;
        // A disconnected lamp shows an alert icon that, when tapped, opens the reconnect dialog
        // for this lamp.
        if (!lamp.isConnected())
        {
            status = true;
            slot.setImageResource(R.drawable.ic_alert);
            slot.setVisibility(View.VISIBLE);
            slot.setOnClickListener(new LampClickListener(this, lamp));
        }

        if (status)
        {
            slot = thirdSlot;
        }

        // One icon covers the alarm and both timers. Without signal or alert it lands in
        // the first slot.
        if (lamp.isAlarmOn()
                || lamp.isTimerOnONOn()
                || lamp.isTimerOnOFFOn())
        {
            slot.setImageResource(R.drawable.ic_alarm);
            slot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the on or off drawable by lamp type for type codes 144 to 148; any other type leaves
     * the icon as it is.
     */
    public static void setLampIcon(ImageView icon, Lamp lamp)
    {
        if (lamp.getType() == 144)
        {
            icon.setImageResource(lamp.isOn() ? R.drawable.lamp_s_on : R.drawable.lamp_s_off);
        }
        else if (lamp.getType() == 145)
        {
            icon.setImageResource(lamp.isOn() ? R.drawable.lamp_d_on : R.drawable.lamp_d_off);
        }
        else if (lamp.getType() == 146)
        {
            icon.setImageResource(lamp.isOn() ? R.drawable.lamp_m_on : R.drawable.lamp_m_off);
        }
        else if (lamp.getType() == 147)
        {
            icon.setImageResource(lamp.isOn() ? R.drawable.lamp_mw_on : R.drawable.lamp_mw_off);
        }
        else if (lamp.getType() == 148)
        {
            icon.setImageResource(lamp.isOn() ? R.drawable.lamp_md_on : R.drawable.lamp_md_off);
        }
    }

    @Override
    public Lamp getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLamps().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.expand_item_child, parent, false);

        TextView nameText = view.findViewById(R.id.name);
        //set child name
        nameText.setText(groups.get(groupPosition).getLamps().get(childPosition).getName());
        ImageView imageView2 = view.findViewById(R.id.imageView2);
        ImageView imageView3 = view.findViewById(R.id.imageView3);
        ImageView imageView4 = view.findViewById(R.id.imageView4);
        ImageView imageView5 = view.findViewById(R.id.imageView5);
        Lamp lamp = groups.get(groupPosition).getLamps().get(childPosition);
        setLampIcon(imageView2, lamp);
        updateStatusIcons(imageView3, imageView4, imageView5, lamp);

        // The row is tagged with its group and child positions; group rows set the child tag to
        // -1, which tells the two kinds of row apart.
        view.setTag(R.string.tag1, groupPosition);
        view.setTag(R.string.tag2, childPosition);
        return view;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.i("", "getChildrenCount:" + groups.get(groupPosition).getLamps().size());
        return groups.get(groupPosition).getLamps().size();
    }

    @Override
    public OuterGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.expand_item_group, parent, false);

        TextView nameText = view.findViewById(R.id.name);
        //set group name
        nameText.setText(groups.get(groupPosition).getName());


        view.setTag(R.string.tag1, groupPosition);
        view.setTag(R.string.tag2, -1);

        // A group with id 0 gets a 100 by 1 header with its inner views removed, so its lamps show
        // with no visible header. The cast requires the root of the group layout to be a
        // RelativeLayout.
        if (groups.get(groupPosition).getId() == 0)
        {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(100,1);
            view.setLayoutParams(params);
            ((RelativeLayout)view).removeAllViews();
        }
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
