/*
 * Shows a list of BCompany entries, each row with an image, a name, an address and a star rating.
 * Each bind reads the entry at that position, parses its rate text into the rating bar and starts
 * a Glide load into the row's image. Tapping a row passes its adapter position to the listener set
 * through setOnRecyclerViewItemClickListener, if one is set.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.BCompany;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyHolder> {

    private Context context;

    /**
     * Held by reference, not copied, so later changes the caller makes to this list appear after
     * it notifies the adapter.
     */
    private List<BCompany> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public CompanyAdapter(List<BCompany> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BCompany simple = simpleList.get(position);
        holder.tv_yy_name.setText(simple.getName());
        holder.tv_yy_address.setText(simple.getAddress());
        // The rate is text parsed with Float.parseFloat, so "4.5" becomes 4.5f. Text that is not a
        // number throws NumberFormatException during the bind, and a null rate throws
        // NullPointerException.
        holder.rating_star.setRating(Float.parseFloat(simple.getRate()));
        // Centre-cropped, with a placeholder while loading and on error, high priority, and no
        // disk cache, so each load fetches the image again unless it is still in memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(simple.getImg()).apply(options).into(holder.img_yy);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_yy;
        TextView tv_yy_name;
        TextView tv_yy_address;
        MaterialRatingBar rating_star;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_yy = itemView.findViewById(R.id.img_yy);
            tv_yy_name = itemView.findViewById(R.id.tv_yy_name);
            tv_yy_address = itemView.findViewById(R.id.tv_yy_address);
            rating_star = itemView.findViewById(R.id.rating_star);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Read at tap time rather than captured at bind, so the position follows
                        // list changes; it can be NO_POSITION (-1) while the row is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
