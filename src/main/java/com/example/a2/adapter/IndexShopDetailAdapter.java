/*
 * Shows a shop's products as index_shop_detail_item rows, loading each image from its URL through
 * ImgUtils with the held Context. RecyclerView calls onCreateViewHolder to inflate a row and find
 * its four views once, then onBindViewHolder to fill them for a position. A tap on a row goes to
 * the listener set most recently, as an adapter position.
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
import com.example.a2.model.Simple;
import com.example.a2.util.ImgUtils;

import java.util.List;

/**
 * A shop's products: image, name, price and tag.
 */
public class IndexShopDetailAdapter extends RecyclerView.Adapter<IndexShopDetailAdapter.MyHolder> {

    /**
     * Kept by reference, not copied, so the owner must call a notify method after changing it;
     * getItemCount reads its size on each call.
     */
    private List<Simple> simpleList;
    private Context context;
    /**
     * Optional: while it is null, taps on rows do nothing.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public IndexShopDetailAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's width and height params apply.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_shop_detail_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        ImgUtils.setImg(context, simple.getImgUrl(), holder.img_sdetail);
        holder.tv_sdetail_name.setText(simple.getName());
        // The price is appended after the yuan sign unchanged, so a price of 12.5 shows as ￥12.5;
        // no rounding or formatting happens here.
        holder.tv_sdetail_price.setText("￥" + simple.getPrice());
        holder.tv_sdetail_tag.setText(simple.getTag());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_sdetail;
        TextView tv_sdetail_name;
        TextView tv_sdetail_price;
        TextView tv_sdetail_tag;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_sdetail = itemView.findViewById(R.id.img_sdetail);
            tv_sdetail_name = itemView.findViewById(R.id.tv_sdetail_name);
            tv_sdetail_price = itemView.findViewById(R.id.tv_sdetail_price);
            tv_sdetail_tag = itemView.findViewById(R.id.tv_sdetail_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // getAdapterPosition returns the row's current index, or
                        // RecyclerView.NO_POSITION (-1) when the row has none, so the listener
                        // must check before using it as an index into the list.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
