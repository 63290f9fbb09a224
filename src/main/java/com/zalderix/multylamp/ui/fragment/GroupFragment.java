/*
 * Shows the lamps of one room as a grid for group index 0 plus an expandable list of five groups,
 * each expanding to a grid of its own lamps. onCreateView reads the room id from the "roomId"
 * argument, and setupAdapters then builds both adapters from LampManager.buildOuterGroup. Group
 * header views keep their position in a tag and get a GroupDragListener for drops. openLampControl
 * makes the tapped lamp the single entry of LampManager.pendingLamps before starting
 * ControlActivity.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.ui.adapter.LampListAdapter;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.widget.ItemGridView;

import java.util.List;

public class GroupFragment extends Fragment {
    private GridView gridView;
    private ExpandableListView expandableListView;
    int roomId;
    GridLampAdapter lampAdapter;

    public GroupFragment() {
    }

    /**
     * Needs initView and roomId to be set first; each call replaces both adapters with new ones
     * built from LampManager's current data.
     */
    final void setupAdapters() {
        // Index 0 feeds the top grid, and the expandable list uses indexes 1 to 5, so the two
        // never show the same group.
        OuterGroup outerGroup = LampManager.buildOuterGroup(roomId, 0);
        List<Lamp> currentGroupLamps = outerGroup.getLamps();
        lampAdapter = new GridLampAdapter(currentGroupLamps);
        gridView.setAdapter(lampAdapter);

        // 分组列表
        expandAdapter = new GroupItemHolder();
        expandableListView.setAdapter(expandAdapter);
    }

    // 打开灯具控制页面
    final void openLampControl(Lamp lamp) {
        Intent intent = new Intent(getActivity(), ControlActivity.class);
        intent.putExtra("lampName", lamp.getName());
        // The dirty flag is reset and the pending list is emptied before the lamp is added, so the
        // control screen acts on this one lamp only and not on lamps left from an earlier
        // selection.
        LampManager.dirty = false;
        LampManager.pendingLamps.clear();
        LampManager.pendingLamps.add(lamp);
        startActivity(intent);
    }

    private void initView(View view) {
        gridView = view.findViewById(R.id.gridView_lamps);
        expandableListView = view.findViewById(R.id.expandableListView);
    }

    private void setMyViewOnDragListener(View v) {
        // Each header gets its own listener holding that view, whose tag carries the group
        // position.
        v.setOnDragListener(new GroupDragListener(this,v));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        initView(view);

        // If the fragment was created without arguments, getArguments returns null and this line
        // throws.
        roomId = getArguments().getInt("roomId");

        // initView has already assigned gridView and expandableListView, which setupAdapters
        // writes to.
        setupAdapters();

        gridView.setOnItemLongClickListener(new LampDragStarter(this));
        gridView.setOnItemClickListener(new GroupLampClickListener(this));

        return view;
    }

    private GroupItemHolder expandAdapter;

    /**
     * Fixed list of five groups, each with exactly one child row that holds a grid of the group's
     * lamps; getChild and getGroup return null and every id is 0.
     */
    class GroupItemHolder extends BaseExpandableListAdapter {
        final GroupFragment fragment = GroupFragment.this;
        GroupItemHolder() {
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // convertView is ignored: every call inflates a new row and rebuilds the group from
            // LampManager.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_expand_group_child,
                    parent, false);
            GridView gridView = (ItemGridView) view.findViewById(R.id.gridView);
            // List position 0 maps to group 1, and position 4 maps to group 5.
            OuterGroup outerGroup = LampManager.buildOuterGroup(roomId,groupPosition+1);
            List<Lamp> groupLampList = outerGroup.getLamps();
            // An empty group gets no adapter, so its grid shows nothing, but both listeners are
            // still attached with the empty list.
            if(groupLampList.size() > 0) {
                GridLampAdapter adapter = new GridLampAdapter(groupLampList);
                gridView.setAdapter(adapter);
            }
            gridView.setOnItemLongClickListener(new RegroupLongClickListener(this, groupLampList));
            gridView.setOnItemClickListener(new GroupListClickListener(this, groupLampList));
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Always one child, the grid, even when the group has no lamps.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return 5;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_expand_group_group,
                    parent, false);
            ImageView icon = view.findViewById(R.id.icon);
            TextView name = view.findViewById(R.id.name);
            TextView num = view.findViewById(R.id.num);

            OuterGroup currentGroup = LampManager.buildOuterGroup(roomId, groupPosition + 1);
            List<Lamp> groupLampList = currentGroup.getLamps();
            // An empty group shows a transparent icon and a hidden count; otherwise the icon comes
            // from the first lamp and the count is the list size, so three lamps show "3".
            if (groupLampList.size() == 0) {
                icon.setImageResource(android.R.color.transparent);
                num.setVisibility(View.INVISIBLE);
            } else {
                LampListAdapter.setLampIcon(icon, groupLampList.get(0));
                num.setVisibility(View.VISIBLE);
                num.setText(groupLampList.size() + "");
            }

            name.setText(currentGroup.getName());
            // The position tag is set before the drag listener is attached to this same view.
            view.setTag(groupPosition);
            setMyViewOnDragListener(view);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Keeps a reference to the given list without copying it; every item id is 0.
     */
    class GridLampAdapter extends BaseAdapter
    {
        private List<Lamp> lamps;

        public GridLampAdapter(List<Lamp> lamps) {
            super();
            this.lamps = lamps;
        }

        @Override
        public int getCount() {
            return lamps.size();
        }

        @Override
        public Lamp getItem(int position) {
            return lamps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_lamps_group, parent, false);
            ImageView icon = view.findViewById(R.id.icon);
            TextView name = view.findViewById(R.id.name);

            Lamp lamp = lamps.get(position);
            LampListAdapter.setLampIcon(icon, lamp);
            name.setText(lamp.getName());
            return view;
        }
    }
}
