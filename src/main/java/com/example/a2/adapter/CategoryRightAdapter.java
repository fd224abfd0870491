/*
 * Binds a list of Simple2 items into a RecyclerView, with each row showing a name and an image
 * that Glide loads from the item's URL. Each holder forwards a tap to the optional listener with
 * its adapter position, then redraws every row. The list is held by reference, so a setSimple2List
 * call or an edit to the caller's list appears only after a notify call; a tap makes one.
 * mPosition is a separate value kept for callers.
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
import com.example.a2.model.Simple2;

import java.util.List;

public class CategoryRightAdapter extends RecyclerView.Adapter<CategoryRightAdapter.MyHolder> {

    private Context context;
    private List<Simple2> simple2List;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public CategoryRightAdapter(List<Simple2> simple2List, Context context) {
        this.simple2List = simple2List;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row layout's params, while
        // RecyclerView still attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_right_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Simple2 simple2 = simple2List.get(position);
        holder.tv_name.setText(simple2.getName());
        // The placeholder shows while loading and also on failure. DiskCacheStrategy.NONE keeps
        // fetched images out of the disk cache, so rows scrolled back into view load again unless
        // Glide still holds them in memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(simple2.getImgUrl()).apply(options).into(holder.img_pt);
    }

    @Override
    public int getItemCount() {
        return simple2List.size();
    }

    public List<Simple2> getSimple2List() {
        return simple2List;
    }

    public void setSimple2List(List<Simple2> simple2List) {
        this.simple2List = simple2List;
    }

    /**
     * Set and read only through setmPosition and getmPosition; binding does not consult it.
     */
    private int mPosition;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView img_pt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_pt = itemView.findViewById(R.id.img_pt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // getAdapterPosition is read at tap time, so it follows inserts and
                        // removals, but it can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                        // This runs after the listener, so a list swap or state change the
                        // listener made is redrawn in every row; with no listener set, nothing is
                        // redrawn.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
