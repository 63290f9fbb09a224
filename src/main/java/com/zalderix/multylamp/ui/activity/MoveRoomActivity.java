package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.c.a.listener.OnItemClickListener;
import com.lidroid.xutils.exception.DbException;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.ui.adapter.MoveLampAdapter;
import com.zalderix.multylamp.ui.adapter.MoveLampRoomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a lamp (extras lampId and mac) to another room and group: first the rooms, then the
 * chosen room's five groups. Choosing a group saves the lamp there and returns RESULT_OK.
 */
public class MoveRoomActivity extends BaseActivity implements OnItemClickListener {
    private Lamp lamp;
    private List<Room> rooms = new ArrayList<Room>();
    private RecyclerView list;
    private int roomId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_room);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.ChooseRoom));

        lamp = LampManager.findLamp(getIntent().getIntExtra("lampId", 0), getIntent().getStringExtra("mac"));
        try {
            List<Room> stored = DatabaseManager.getInstance().getDatabase(this).findAll(Room.class);
            if (stored != null) {
                rooms = stored;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoveLampRoomAdapter(rooms, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        if (roomId < 0) {
            roomId = rooms.get(position).getId();
            getSupportActionBar().setTitle(getString(R.string.ChooseGroup));
            list.setAdapter(new MoveLampAdapter(roomId, this));
            return;
        }
        OuterGroup group = LampManager.buildOuterGroup(roomId, position + 1);
        lamp.setRoomId(roomId);
        lamp.setOuterGroupId(group.getId());
        lamp.setOuterGroupName(group.getName());
        try {
            DatabaseManager.getInstance().getDatabase(this).saveOrUpdate(lamp);
        } catch (DbException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
