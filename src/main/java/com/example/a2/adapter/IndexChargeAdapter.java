/*
 * Shows recharge options, where each Simple4 has an amount, bonus points and a hot flag. defItem
 * marks one selected row: setDefSelect stores it and redraws every row, and a bind gives that row
 * the selected rounded background and the other rows the plain one. Until setDefSelect is called,
 * defItem stays -1 and backgrounds are left alone. A tap only reports its adapter position to the
 * optional listener; the selection changes only through setDefSelect.
 */
package com.example.a2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple4;

import java.util.List;

public class IndexChargeAdapter extends RecyclerView.Adapter<IndexChargeAdapter.MyHolder> {

    private Context context;

    private List<Simple4> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public IndexChargeAdapter(List<Simple4> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_charge_item, parent, false);
        return new MyHolder(inflate);
    }

    /**
     * -1 means no selection. Valid values are positions 0 to getItemCount()-1; any other value,
     * such as 99 in a list of 5, gives every row the plain background.
     */
    int defItem = -1;

    public void setDefSelect(int def) {
        this.defItem = def;
        // Every row is rebound because both the old and the new selected rows change background.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple4 simple = simpleList.get(position);
        // For example, money 100 and point 20 give "100元" and "赠20积分".
        holder.tv_money.setText(simple.getMoney() + "元");
        holder.tv_point.setText("赠" + simple.getPoint() + "积分");

        Log.d("kkx", simple.getHot());

        // Only the exact string "1" shows the hot badge; any other value hides it. Both branches
        // set the visibility, so a recycled row never keeps a stale badge.
        if (simple.getHot().equals("1")) {
            holder.img_hot.setVisibility(View.VISIBLE);
        } else {
            holder.img_hot.setVisibility(View.GONE);
        }

        Resources resources = context.getResources();
        // While defItem is -1 neither branch runs, so the row keeps the background from its layout
        // or from an earlier bind. With defItem 2, position 2 gets the selected shape and every
        // other row gets the plain one.
        if (defItem != -1) {
            if (defItem == position) {
                // getDrawable is called with a null theme; the lint warning about non-compat
                // loading is suppressed for this statement.
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable drawable = resources.getDrawable(R.drawable.shape_corner_charge_select, null);
                holder.rel_data.setBackground(drawable);
            } else {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable drawable = resources.getDrawable(R.drawable.shape_corner_charge, null);
                holder.rel_data.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_money;
        TextView tv_point;
        ImageView img_hot;
        RelativeLayout rel_data;

        public MyHolder(@NonNull View itemView) {

            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_point = itemView.findViewById(R.id.tv_point);
            img_hot = itemView.findViewById(R.id.img_hot);
            rel_data = itemView.findViewById(R.id.rel_data);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The position is read at tap time and can be NO_POSITION (-1) while the
                        // row is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
