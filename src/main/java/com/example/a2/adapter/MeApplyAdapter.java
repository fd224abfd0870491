/*
 * Shows withdrawal records (Simple3) as me_apply_item rows with four text fields each. The list is
 * kept by reference and read on every bind, so the owner must notify the adapter after changing
 * it. Each row reports taps to the listener as its adapter position.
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
import com.example.a2.model.Simple3;

import java.util.List;

/**
 * Withdrawal records: remark, time, code and amount.
 */
public class MeApplyAdapter extends RecyclerView.Adapter<MeApplyAdapter.MyHolder> {

    /**
     * getItemCount returns this list's size, so an empty list shows no rows; a null list throws
     * there.
     */
    private List<Simple3> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MeApplyAdapter(List<Simple3> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_apply_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple3 simple = simpleList.get(position);
        holder.tv_mapply_remark.setText(simple.getRemark());
        holder.tv_mapply_created.setText(simple.getCreated());
        holder.tv_mapply_code.setText(simple.getCode());
        // Only the amount gets a prefix: money 50 shows as ￥50, while remark, time and code appear
        // exactly as stored.
        holder.tv_mapply_money.setText("￥" + simple.getMoney());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_mapply_remark;
        TextView tv_mapply_created;
        TextView tv_mapply_code;
        TextView tv_mapply_money;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder rather than on each bind, because holders are
            // reused as rows scroll.
            tv_mapply_remark = itemView.findViewById(R.id.tv_mapply_remark);
            tv_mapply_created = itemView.findViewById(R.id.tv_mapply_created);
            tv_mapply_code = itemView.findViewById(R.id.tv_mapply_code);
            tv_mapply_money = itemView.findViewById(R.id.tv_mapply_money);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) if the row has left
                        // the adapter, for example while it is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
