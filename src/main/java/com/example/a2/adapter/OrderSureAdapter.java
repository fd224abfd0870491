/*
 * Shows the lines of an order (Simple2) as order_sure_item rows: an image loaded from its URL
 * through ImgUtils with the held Context, plus four texts. RecyclerView inflates each row once and
 * caches its views, then rebinds that holder for different positions. The list is held by
 * reference. A tap reports the row's adapter position to the listener, if one is set.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple2;
import com.example.a2.util.ImgUtils;

import java.util.List;

/**
 * Order lines: image, name, price, quantity text and the line's extra text.
 */
public class OrderSureAdapter extends RecyclerView.Adapter<OrderSureAdapter.MyHolder> {

    /**
     * getItemCount reads this list's size on each call, so changes show only after the owner
     * notifies the adapter.
     */
    private List<Simple2> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public OrderSureAdapter(List<Simple2> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_sure_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple2 simple = simpleList.get(position);
        ImgUtils.setImg(context, simple.getImgUrl(), holder.img_os);
        holder.tv_os_name.setText(simple.getName());
        // Unlike the other amount columns, no ￥ is added, so the price shows exactly as the
        // Simple2 holds it.
        holder.tv_os_price.setText(simple.getPrice());
        // The quantity text is set unchanged; this adapter adds no prefix or unit.
        holder.tv_os_num.setText(simple.getNum());
        holder.tv_os_extra.setText(simple.getExtra());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_os;
        TextView tv_os_name;
        TextView tv_os_price;
        TextView tv_os_num;
        TextView tv_os_extra;

        /**
         * Every view is bound on each call to onBindViewHolder, which matters because holders are
         * reused across positions.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_os = itemView.findViewById(R.id.img_os);
            tv_os_name = itemView.findViewById(R.id.tv_os_name);
            tv_os_price = itemView.findViewById(R.id.tv_os_price);
            tv_os_num = itemView.findViewById(R.id.tv_os_num);
            tv_os_extra = itemView.findViewById(R.id.tv_os_extra);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The listener can receive RecyclerView.NO_POSITION (-1) if the row is
                        // tapped while it is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
