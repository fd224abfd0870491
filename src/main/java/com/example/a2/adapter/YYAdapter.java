/*
 * Binds Simple2 records to rows, each showing a name, an optional tag, an address, a star rating
 * and an image. The tag view appears only when the record has extra text and is hidden otherwise.
 * The rating text is parsed into a float for the rating bar. Clicks pass the row's adapter
 * position to an optional listener.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple2;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class YYAdapter extends RecyclerView.Adapter<YYAdapter.MyHolder> {
    private List<Simple2> simpleList;
    private Context context;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public YYAdapter(List<Simple2> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_yy_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Simple2 simple = simpleList.get(position);
        holder.tv_yy_name.setText(simple.getName());
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row that once showed a tag would keep showing it for a record with no extra text. GONE
        // also frees the tag's space in the layout.
        if (simple.getExtra() != null) {
            holder.tv_yy_tag.setVisibility(View.VISIBLE);
            holder.tv_yy_tag.setText(simple.getExtra());
        } else {
            holder.tv_yy_tag.setVisibility(View.GONE);
        }
        holder.tv_yy_address.setText(simple.getAddress());
        // The rating arrives as text and is parsed, so "4.5" gives 4.5f. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException, and either one
        // ends the bind.
        holder.rating_star.setRating(Float.parseFloat(simple.getRating()));
        // No centerCrop is applied here, so Glide follows the image view's own scale type. The
        // empty1 drawable covers loading and errors, and disk caching is off.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide
                .with(context)
                .load(simple.getImgUrl())
                .apply(options)
                .into(holder.img_yy);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img_yy;
        TextView tv_yy_name, tv_yy_tag, tv_yy_address;
        MaterialRatingBar rating_star;
        public MyHolder(View itemView) {
            super(itemView);
            img_yy = itemView.findViewById(R.id.img_yy);
            tv_yy_name = itemView.findViewById(R.id.tv_yy_name);
            tv_yy_tag = itemView.findViewById(R.id.tv_yy_tag);
            tv_yy_address = itemView.findViewById(R.id.tv_yy_address);
            rating_star = itemView.findViewById(R.id.rating_star);

            // Registered once in the constructor, so rebinding never adds handlers. A null
            // listener makes clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
