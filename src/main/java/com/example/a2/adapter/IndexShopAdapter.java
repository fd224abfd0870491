/*
 * Shows Simple items as product cards with an image, a name cut to at most 12 characters, a price
 * and an old price drawn struck through. A bind reads the item at that position, fills the text,
 * hides the old price when it is null and starts a Glide load from the trimmed image URL. A tap
 * gives the holder's current adapter position to the optional listener. The list is held by
 * reference, so a caller's changes appear after a notify call.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple;

import java.util.List;

public class IndexShopAdapter extends RecyclerView.Adapter<IndexShopAdapter.MyHolder> {

    private List<Simple> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public IndexShopAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_product_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        // Names longer than 12 chars keep only their first 12 UTF-16 chars, with no ellipsis. A
        // 15-char name shows chars 0 to 11, and a 12-char name shows whole.
        if (simple.getName().length() > 12) {
            holder.name.setText(simple.getName().substring(0, 12));
        } else {
            holder.name.setText(simple.getName());
        }
        holder.price.setText(simple.getPrice());
        // A null old price hides its view. Any non-null value, including an empty string, is shown,
        // also in a recycled view that had hidden it.
        if (simple.getOldPrice() != null) {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.setText(simple.getOldPrice());
        } else {
            holder.oldPrice.setVisibility(View.GONE);
        }
        // Applied on every bind, visible or not. setFlags replaces the paint's flag set, so
        // strike-through becomes its only flag.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The placeholder shows during loading and on error, and the disk cache is skipped, so an
        // image reloads when its row returns unless it is still in memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // trim strips whitespace around the URL before Glide loads it; a null URL throws
        // NullPointerException here.
        Glide.with(context).load(simple.getImgUrl().trim()).apply(options).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView price, oldPrice;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_index_product);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            oldPrice = itemView.findViewById(R.id.tv_price_old);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Taken at tap time and can be NO_POSITION (-1) while the row is being
                        // removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
