/*
 * Walks through lamps not yet assigned to a room (room id 0) one at a time, using currentLampIndex
 * as the cursor into lamps. An expandable list offers two groups: rooms loaded from the database,
 * headed by an add-room row, and the five outer groups of the chosen room.
 * ConfigChildClickListener records selections, SaveLampClickListener saves the lamp and advances,
 * and resetSelection clears choices and shows the current lamp's name. The toolbar switch toggles
 * the current lamp and sends the matching command through DataService.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.c.a.util.ViewFinder;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.service.DataService;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ConfigLampActivity extends BaseActivity {
    /**
     * Snapshot of all rooms from the database; child position p in the room group maps to
     * rooms.get(p - 1), because position 0 is the add-room row.
     */
    List<Room> rooms = new ArrayList<Room>();

    /**
     * Cleared by resetSelection; while null, the group section shows no children.
     */
    Room selectedRoom;

    OuterGroup selectedGroup;

    EditText nameEditText;

    LampConfigAdapter configAdapter;

    List<Lamp> lamps = new ArrayList<>();

    /**
     * Index of the lamp being configured; it can equal lamps.size() briefly after the last save,
     * which resetSelection tolerates.
     */
    int currentLampIndex;

    ExpandableListView lampListView;

    private TextView nextStepButton;

    //上面声明变量赋值控件
    private void bindViews() {
        this.nameEditText = findViewById(R.id.editText_Name);
        this.lampListView = findViewById(R.id.expandableListView);
        nextStepButton = findViewById(R.id.nextStep);
    }

    /**
     * Clears both selections and refreshes the list. The name field is only updated while the
     * index is in range, so with 2 lamps and index 2 the old text stays.
     */
    final void resetSelection() {
        selectedRoom = null;
        selectedGroup = null;
        if (currentLampIndex < lamps.size()) {
            nameEditText.setText(lamps.get(currentLampIndex).getName());
        }
        configAdapter.notifyDataSetChanged();
    }

    /**
     * A null result or a DbException leaves the previous room list unchanged; the exception is
     * only printed.
     */
    public void loadRooms(Context context) {
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
        try {
            List<Room> roomList = db.findAll(Room.class);
            if (roomList != null) {
                rooms.clear();
                rooms.addAll(roomList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_lamp);
        bindViews();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.ConfigLamp));

        //清空保存灯具列表，加载未分配房间的灯具
        lamps.clear();
        // Room id 0 selects the lamps still unassigned.
        lamps.addAll(LampManager.getLampsByRoom(0));
        //将数据库保存的房间列表单独另存
        loadRooms(this);
        configAdapter = new LampConfigAdapter();
        //控件设置配置视图更新器
        lampListView.setAdapter(configAdapter);
        //配置控件点击事件监听
        lampListView.setOnChildClickListener(new ConfigChildClickListener(this));

        //设置保存灯具按钮的监听事件
        nextStepButton.setOnClickListener(new SaveLampClickListener(this));
        //重置组件选择状态
        resetSelection();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no unassigned lamps there is nothing to configure, so the screen closes; otherwise
        // the switch icon mirrors the current lamp's on state.
        if (lamps.size() == 0) {
            finish();
        } else {
            Lamp lamp = lamps.get(currentLampIndex);
            menu.add(0, 200, 200, "").setIcon(lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 200:
                //点击开关按钮
                Lamp lamp = lamps.get(currentLampIndex);
                // The local state flips first, so the command value follows the new state: 17
                // after switching on, 18 after switching off.
                lamp.setOn(!lamp.isOn());
                //发送开关命令
                DataService.getInstance().send(this, lamp.getIp(), 163, lamp.getLampId(), lamp.isOn() ? 17 : 18);
                //更新菜单项（开关）
                invalidateOptionsMenu();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    class LampConfigAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Group 0 is room selection, group 1 is outer-group selection.
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With 3 rooms the room group has 4 children, the first being the add-room row.
            if (groupPosition == 0) {
                //选择房间，第一项为添加房间
                return rooms.size() + 1;
            } else {
                //选择组
                if (selectedRoom == null) {
                    return 0;
                } else {
                    // A chosen room always offers exactly five outer groups.
                    return 5;
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ConfigLampActivity.this).inflate(R.layout.item_expand_config_lamp_group, parent, false);
            }

            TextView chooseTV = ViewFinder.findViewCached(convertView, R.id.choose);
            TextView nameTV = ViewFinder.findViewCached(convertView, R.id.roomName);

            // The header label shows the current choice; recycled views are blanked when nothing
            // is selected.
            if (groupPosition == 0) {
                //选择房间
                chooseTV.setText(R.string.ChooseRoom);
                if (selectedRoom != null) {
                    nameTV.setText(selectedRoom.getName());
                    return convertView;
                }
            } else {
                chooseTV.setText(R.string.ChooseGroup);
                if (selectedGroup != null) {
                    nameTV.setText(selectedGroup.getName());
                    return convertView;
                }

            }
            nameTV.setText("");
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ConfigLampActivity.this).inflate(R.layout.item_expand_config_lamp_child, parent, false);
            }

            TextView nameTV = ViewFinder.findViewCached(convertView, R.id.roomName);
            String name;
            //根据组号加载组列表的具体项内容
            if (groupPosition == 0) {
                //选择房间
                if (childPosition == 0) {
                    nameTV.setText("+ " + getString(R.string.AddRoom));
                    nameTV.setGravity(Gravity.CENTER);
                    return convertView;
                } else {
                    name = rooms.get(childPosition - 1).getName();
                }
            } else {//选择组
                // Child position p maps to outer group number p + 1 in the selected room, so
                // positions 0 to 4 give groups 1 to 5.
                OuterGroup group = LampManager.buildOuterGroup(selectedRoom.getId(), childPosition + 1);
                name = group.getName();
            }

            nameTV.setText(name);
            // Gravity is reset because a recycled view may still carry the centered gravity of the
            // add-room row.
            nameTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
