/*
 * Shows one tab per room stored in the database. onCreateView first loads all Room rows into
 * rooms. It then builds a GroupFragment for each room, with that room's id as the "roomId"
 * argument. These pages are bound to a scrollable TabLayout over a ViewPager, with each tab titled
 * by its room's name.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.ui.adapter.FragmentTabAdapter;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.Room;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ManageFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled only by loadRooms; its order sets the tab order.
     */
    private List<Room> rooms = new ArrayList<>();

    public ManageFragment() {
    }

    private void initViewPager(View rootView) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // Titles and fragments are built in the same loop, so index i of each list belongs to the
        // same room.
        for (int i = 0; i < rooms.size(); i++) {
            titles.add(rooms.get(i).getName());
            GroupFragment groupFragment = new GroupFragment();
            Bundle args = new Bundle();
            args.putInt("roomId", rooms.get(i).getId());
            groupFragment.setArguments(args);
            fragments.add(groupFragment);
        }

        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        FragmentTabAdapter mAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.addOnPageChangeListener(new RoomPageChangeListener(this));
    }

    //加载Rooms 信息
    public void loadRooms(Context context) {
        // Clearing first keeps a second call from adding each room twice.
        rooms.clear();
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
        try {
            //加载所有的房间信息
            List<Room> roomList = db.findAll(Room.class);
            // A null result or a DbException leaves rooms empty, and the pager then gets no tabs.
            if (roomList != null)
                rooms.addAll(roomList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manage, container, false);
        // Rooms must be loaded before initViewPager, which reads the list once to build the pages.
        loadRooms(getActivity());
        initViewPager(rootView);
        return rootView;
    }

}
