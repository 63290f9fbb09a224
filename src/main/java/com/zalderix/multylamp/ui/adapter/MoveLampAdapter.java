/*
 * Lists five destination groups for moving a lamp. Each row's name comes from
 * LampManager.buildOuterGroup, called with the stored groupIndex and the row position plus one. A
 * click on a row goes through ItemClickListener to the listener passed in, with the 0-based row
 * position, and the last row hides its divider line.
 */
package com.zalderix.multylamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.OuterGroup;

public class MoveLampAdapter extends RecyclerView.Adapter<MoveLampAdapter.ViewHolder>
{
    private int groupIndex;
    com.c.a.listener.OnItemClickListener itemListener;

    public MoveLampAdapter(int groupIndex, com.c.a.listener.OnItemClickListener itemListener)
    {
        this.groupIndex = groupIndex;
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are 0-based but the index passed here starts at 1: row 0 asks for 1, row 4 for 5.
        OuterGroup group = LampManager.buildOuterGroup(groupIndex, position + 1);
        holder.nameText.setText(group.getName());

        holder.itemView.setOnClickListener(new ItemClickListener(this, position));

        // Row 4 is the last of the fixed 5 rows, so this check must change together with
        // getItemCount.
        if (position == 4)
        {

            holder.lineView.setVisibility(View.GONE);
        } else {
            // a holder reused from the last row shows its divider again
            holder.lineView.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public int getItemCount() {
        // Fixed row count; the divider check in onBindViewHolder relies on it being 5.
        return 5;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_lamp,parent,false);
        return new ViewHolder(view);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's itemView field; both are set to the same view in the
         * constructor.
         */
        public View itemView;
        public TextView nameText;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.name);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
