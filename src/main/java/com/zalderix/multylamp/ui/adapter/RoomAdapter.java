/*
 * Supplies room cards for a Gallery: all stored rooms followed by an extra add card. The card at
 * selectedIndex is drawn larger and shows its label. Card sizes are worked out once from the
 * screen width in the constructor. setSelectedItem changes the selection and redraws, and getView
 * lays out each card as selected or unselected. loadRooms can be called again to reload from the
 * database, but it does not notify the adapter itself.
 */
package com.zalderix.multylamp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.ImageCache;
import com.datakit.core.bitmap.size.ImageSize;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.ImageCacheHolder;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Room;
import com.c.a.util.FileUtils;
import com.c.a.util.ViewFinder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseAdapter {

    /**
     * Holds the stored rooms, followed by the add card that loadRooms always appends last.
     */
    private List<Room> rooms=new ArrayList<>();

    /**
     * Starts at 0, so the first card is selected until setSelectedItem moves the selection.
     */
    private int selectedIndex;
    private Context context;

    private ImageCache imageLoader;
    private int screenWidth,screenHeight;
    private int selectedWidth,unselectedWidth;
    private int selectedHeight,unselectedHeight;

    public RoomAdapter(Context context) {
        super();
        this.context = context;
        Log.i("","RoomAdapter init");
        imageLoader=ImageCacheHolder.getCache(context.getApplicationContext());
        imageLoader.setMaxSize(new ImageSize(300,200));

        loadRooms(context);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // On a screen 1080 pixels wide, selected cards are 604 by 332 and unselected cards are 398
        // by 219, with each step truncated by the int cast.
        selectedWidth=(int)(screenWidth*0.56);
        unselectedWidth=(int)(selectedWidth *0.66);

        selectedHeight=(int)(selectedWidth*0.55);
        unselectedHeight=(int)(selectedHeight*0.66);
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setSelectedItem(int position) {
        // Redraws only when the selection actually moves, because getView restarts the scale
        // animations on the selected card.
        if (position != selectedIndex) {
            Log.e("","selectedItem changed");
            selectedIndex = position;
            notifyDataSetChanged();
        }
    }


    public void loadRooms(Context context){
        rooms.clear();
        Log.i("","Cache.allLamps.size:"+ LampManager.lamps.size());
        com.d.a.DbManager db= DatabaseManager.getInstance().getDatabase(context);
        try {
            // On a DbException or a null result no stored rooms are added, which leaves just the
            // add card.
            List<Room> allRooms=db.findAll(Room.class);
            if (allRooms!=null)rooms.addAll(allRooms);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // This is the synthetic add entry: id 100, an empty name, and a picture path in the app
        // files directory.
        Room addRoom=new Room();
        String roomImagePath= FileUtils.getFilesDirPath(context)+"/"+"defaultSceneRoom_Add";
        addRoom.setPicPath(roomImagePath);
        addRoom.setName("");
        addRoom.setId(100);
        rooms.add(addRoom);
    }

    @Override
    public int getCount() {
        Log.i("","RoomAdapter.getCount:"+rooms.size());
        return rooms.size();
    }

    @Override
    public Room getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reloaded.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {

        // A recycled view is reused. Layout params and label visibility are set in both branches
        // below, so a recycled card takes on its new state.
        if(view==null)
            view= LayoutInflater.from(context).inflate(R.layout.gallery_item_room, viewgroup,false);

        // Every cell gets the selected size, so the Gallery's spacing stays even while only the
        // picture and label inside shrink.
        view.setLayoutParams(new Gallery.LayoutParams(selectedWidth,selectedHeight));

        ImageView picView= ViewFinder.findViewCached(view,R.id.gallery_pic);
        TextView textView= ViewFinder.findViewCached(view,R.id.gallery_text);

        String path= rooms.get(i).getPicPath();
        Log.i("","roomImagePath:"+path);
        imageLoader.display(picView,rooms.get(i).getPicPath());
        textView.setText(rooms.get(i).getName());

        // On the selected card, the picture fills the cell from the bottom, the label is shown,
        // and both scale animations start.
        if (selectedIndex == i) {
            Animation picAnimation=AnimationUtils.loadAnimation(context, R.anim.my_scale_action);
            Animation textAnimation=AnimationUtils.loadAnimation(context, R.anim.my_scale_action_textview);

            RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(selectedWidth,selectedHeight);
            picParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            picView.setLayoutParams(picParams);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( selectedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(textParams);
            textView.setVisibility(View.VISIBLE);

            picView.startAnimation(picAnimation);
            textView.startAnimation(textAnimation);

        } else {
            // On an unselected card, a smaller picture is centred at the bottom and the label is
            // hidden.
            RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams( unselectedWidth, unselectedHeight);
            picParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            picParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            picView.setLayoutParams(picParams);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( unselectedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(textParams);
            textView.setVisibility(View.GONE);
        }

        return view;
    }
}
