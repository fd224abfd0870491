/*
 * Shows referred members as me_sell_item rows with two texts each, both taken from a Simple. The
 * list is held by reference and each bind reads one entry by position. Taps go to the listener, if
 * one is set, as the row's adapter position.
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
import com.example.a2.model.Simple;

import java.util.List;

/**
 * Referred members: the (id, name) pair that MeSellActivity fills with "name - account" and the
 * registration date.
 */
public class MeSellAdapter extends RecyclerView.Adapter<MeSellAdapter.MyHolder> {

    /**
     * Held by reference, so the owner must notify the adapter after changing it; an empty list
     * shows no rows.
     */
    private List<Simple> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MeSellAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_sell_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        // getId is used as display text and goes into the member column unchanged, so whoever
        // fills the list must put the display string there.
        holder.tv_msell_member.setText(simple.getId());
        // getName fills the date column: the name field carries the date text.
        holder.tv_msell_date.setText(simple.getName());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_msell_member;
        TextView tv_msell_date;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_msell_member = itemView.findViewById(R.id.tv_msell_member);
            tv_msell_date = itemView.findViewById(R.id.tv_msell_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The position passed here can be RecyclerView.NO_POSITION (-1) during
                        // removal.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
