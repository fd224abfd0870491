/*
 * Shows Simple items as car cards with an image, a name, a price and an old price drawn struck
 * through. A bind fills the text, shows or hides the old price with a null check and starts a
 * Glide load from the item's image URL. A tap passes the holder's current adapter position to the
 * optional listener. The list is held by reference, so a caller's edits appear after a notify
 * call.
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

public class IndexCarAdapter extends RecyclerView.Adapter<IndexCarAdapter.MyHolder> {

    private Context context;

    private List<Simple> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public IndexCarAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the layout params apply and
        // RecyclerView still adds the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_car_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        holder.name.setText(simple.getName());
        // The price is passed to setText unchanged; no currency or number formatting is added
        // here.
        holder.price.setText(simple.getPrice());
        // A null old price hides its view. Any non-null value, even an empty string, shows it, also
        // in a recycled view that had hidden it.
        if (simple.getOldPrice() != null) {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.setText(simple.getOldPrice());
        } else {
            holder.oldPrice.setVisibility(View.GONE);
        }
        // Runs on every bind, whether or not the old price is visible. setFlags assigns the
        // paint's whole flag set, which leaves strike-through as its only flag.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The placeholder covers both loading and failure; with DiskCacheStrategy.NONE nothing is
        // written to disk, so a row that scrolls back loads again unless the image is still in
        // memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide.with(context) ties the load to that context's lifecycle. Calling into() on a
        // recycled ImageView replaces any load still pending for the item it showed before.
        Glide.with(context).load(simple.getImgUrl()).apply(options).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView price;
        TextView oldPrice;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind only sets values.
            imageView = itemView.findViewById(R.id.img_index_car);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            oldPrice = itemView.findViewById(R.id.tv_price_old);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The position is read when the tap happens, so it follows inserts and
                        // removals; it can be NO_POSITION (-1) during a removal.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
