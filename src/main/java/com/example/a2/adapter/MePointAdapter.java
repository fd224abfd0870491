/*
 * Shows points records (MMemberPoint) as me_point_item rows, each with three texts.
 * onCreateViewHolder inflates a row and caches its views, and onBindViewHolder copies one record's
 * remark, time and points into them. The list is held by reference and read on each bind. Taps go
 * to the listener as an adapter position.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.MMemberPoint;

import java.util.List;

/**
 * Points records: remark, time and points.
 */
public class MePointAdapter extends RecyclerView.Adapter<MePointAdapter.MyHolder> {

    /**
     * getItemCount returns this list's size, so an empty list yields no rows.
     */
    private List<MMemberPoint> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MePointAdapter(List<MMemberPoint> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_point_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MMemberPoint simple = simpleList.get(position);
        holder.tv_mpoint_remark.setText(simple.getRemark());
        holder.tv_mpoint_created.setText(simple.getCreated());
        // Points get the 积分 suffix, so 30 shows as 30积分; remark and time are shown unchanged.
        holder.tv_mpoint_point.setText(simple.getPoint() + "积分");
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_mpoint_remark;
        TextView tv_mpoint_created;
        TextView tv_mpoint_point;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The ids must exist in me_point_item, or findViewById returns null and the first
            // setText during a bind throws.
            tv_mpoint_remark = itemView.findViewById(R.id.tv_mpoint_remark);
            tv_mpoint_created = itemView.findViewById(R.id.tv_mpoint_created);
            tv_mpoint_point = itemView.findViewById(R.id.tv_mpoint_point);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Can pass RecyclerView.NO_POSITION (-1) if the row is detached from the
                        // adapter when tapped.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
