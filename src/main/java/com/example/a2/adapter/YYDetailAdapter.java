/*
 * Binds Simple records to service rows, each showing an image, a name, a tag and a price. The
 * holder looks up its four views once at creation, and onBindViewHolder then only sets their
 * content for the item at that position. Images load through Glide with centered cropping, the
 * empty drawable as placeholder and error image, and no disk cache.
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
import com.example.a2.model.Simple;

import java.util.List;

public class YYDetailAdapter extends RecyclerView.Adapter<YYDetailAdapter.MyHolder> {
    private List<Simple> simpleList;
    private Context context;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public YYDetailAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_yy_detail_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        // This adapter uses the empty drawable, where the other image rows use empty1; high
        // priority and the skipped disk cache match the other adapters.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide.with(context) ties the request to that context's lifecycle. Loading into the
        // holder's view cancels any earlier request still pending for that view, so a recycled row
        // does not show the previous item's image.
        Glide
                .with(context)
                .load(simple.getImgUrl())
                .apply(options)
                .into(holder.imageView);
        // The texts are set on every bind, which overwrites whatever a recycled holder showed
        // before.
        holder.textName.setText(simple.getName());
        holder.textTag.setText(simple.getTag());
        holder.textPrice.setText(simple.getPrice());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textName, textTag, textPrice;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_yy_service);
            textName = itemView.findViewById(R.id.tv_yy_service_name);
            textTag = itemView.findViewById(R.id.tv_yy_service_tag);
            textPrice = itemView.findViewById(R.id.tv_yy_service_money);
        }
    }
}
