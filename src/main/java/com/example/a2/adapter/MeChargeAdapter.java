/*
 * Shows recharge records (MMemberCharge) as me_charge_item rows. Each bind reads one record and
 * sets four texts, turning the amount, the points and the status into display strings. The list is
 * kept by reference, so changes to it show only after the owner notifies the adapter. Taps go to
 * the listener, if one is set, as the row's adapter position.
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
import com.example.a2.model.MMemberCharge;

import java.util.List;

/**
 * Recharge records: amount, points given, time and status ("1" paid, anything else unpaid).
 */
public class MeChargeAdapter extends RecyclerView.Adapter<MeChargeAdapter.MyHolder> {

    private List<MMemberCharge> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MeChargeAdapter(List<MMemberCharge> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_charge_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MMemberCharge simple = simpleList.get(position);
        // For example, money 100 shows as ￥100; the value is concatenated unchanged.
        holder.tv_mcharge_money.setText("￥" + simple.getMoney());
        // Points get the 积分 suffix, so a point value of 20 shows as 20积分.
        holder.tv_mcharge_point.setText(simple.getPoint() + "积分");
        holder.tv_mcharge_created.setText(simple.getCreated());
        // equals is called on the literal, so a null status does not throw; it falls into the 待付款
        // branch like any other value that is not "1".
        holder.tv_mcharge_status.setText("1".equals(simple.getStatus()) ? "已付款" : "待付款");
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_mcharge_money;
        TextView tv_mcharge_point;
        TextView tv_mcharge_created;
        TextView tv_mcharge_status;

        /**
         * Each view is looked up once per holder, and the holder is reused for many positions, so
         * every bind must set all four texts.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_mcharge_money = itemView.findViewById(R.id.tv_mcharge_money);
            tv_mcharge_point = itemView.findViewById(R.id.tv_mcharge_point);
            tv_mcharge_created = itemView.findViewById(R.id.tv_mcharge_created);
            tv_mcharge_status = itemView.findViewById(R.id.tv_mcharge_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Receives RecyclerView.NO_POSITION (-1) when the tapped row no longer has
                        // an adapter position.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
