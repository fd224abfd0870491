/*
 * Shows Simple items in the product row layout, binding only a name and a local image resource. No
 * Context is kept, because images come from resource ids through setImageResource rather than from
 * a network load. A tap passes the holder's adapter position to the optional listener.
 */
package com.example.a2.adapter;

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

import java.util.List;

public class MeOrderAdapter extends RecyclerView.Adapter<MeOrderAdapter.MyHolder> {

    private List<Simple> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MeOrderAdapter(List<Simple> simpleList) {
        this.simpleList = simpleList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the index_product_item layout, so every id looked up in MyHolder must exist in
        // that layout.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_product_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        holder.name.setText(simple.getName());
        // getImg is used as a drawable resource id, and setImageResource decodes it synchronously
        // on the calling thread.
        holder.imageView.setImageResource(simple.getImg());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        /**
         * Looked up in the constructor, but binding never sets it, so it keeps the text the layout
         * defines.
         */
        TextView price;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_index_product);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Read at tap time; it can be NO_POSITION (-1) while the row is being
                        // removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
