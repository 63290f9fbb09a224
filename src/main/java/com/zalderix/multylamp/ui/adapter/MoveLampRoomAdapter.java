/*
 * Lists rooms as targets for moving a lamp, one text row per room. Each bound row gets a
 * MoveLampClickListener holding its position, which forwards taps to the OnItemClickListener given
 * to the constructor. The last row hides its divider.
 */
package com.zalderix.multylamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Room;
import com.c.a.listener.OnItemClickListener;

import java.util.List;

public class MoveLampRoomAdapter extends RecyclerView.Adapter<MoveLampRoomAdapter.MoveLampViewHolder> {

    OnItemClickListener clickListener;

    /**
     * The caller's list object itself is kept, so the caller's changes appear after a notify call.
     */
    List<Room> rooms;

    public MoveLampRoomAdapter(List<Room> rooms,OnItemClickListener clickListener) {
        this.rooms=rooms;
        this.clickListener=clickListener;
    }

    @Override
    public void onBindViewHolder(MoveLampViewHolder moveLampViewHolder, final int position) {

        moveLampViewHolder.nameView.setText(rooms.get(position).getName());

        // A new listener is created on each bind, so the forwarded position always matches the
        // row.
        moveLampViewHolder.rootView.setOnClickListener(new MoveLampClickListener(this,position));
        // Only the last row drops its divider line. The else branch restores the line, because a
        // recycled view may come from the last row.
        if (position==rooms.size()-1){
            moveLampViewHolder.lineView.setVisibility(View.GONE);
        } else {
            moveLampViewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public MoveLampViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_move_lamp, viewGroup, false);
        MoveLampViewHolder myViewHolder = new MoveLampViewHolder(rootView);
        return myViewHolder;
    }

    public static class MoveLampViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameView;
        public View lineView;

        public MoveLampViewHolder(View rootView) {
            super(rootView);
            this.rootView= rootView;
            nameView= rootView.findViewById(R.id.name);
            lineView=rootView.findViewById(R.id.line);
        }
    }



}
