/*
 * Binds product spec records to product rows, each showing a title, the current price and a
 * struck-through old price, a fixed free-shipping label, a tag, a sales count and an image loaded
 * through Glide. When a record has no sales value, a random number is generated during the bind
 * and shown in its place. Row clicks go to an optional listener, which receives the adapter
 * position read at click time.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.example.a2.model.PProductSpecs;

import java.util.List;
import java.util.Random;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyHolder> {
    private List<PProductSpecs> simpleList;
    private Context context;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ProductAdapter(List<PProductSpecs> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        PProductSpecs productSpecs = simpleList.get(position);
        // The title is the product name followed by the spec name in square brackets, so "Tea" and
        // "500g" give "Tea[500g]".
        holder.tv_title.setText(productSpecs.getProductName() + "[" + productSpecs.getName() + "]");
        // 折扣价格
        holder.tv_money.setText(productSpecs.getPrice());
        // 原价
        holder.tv_money_old.setText(productSpecs.getOldPrice());
        // setFlags replaces the paint's whole flag set with strike-through only, rather than
        // adding to the flags already set.
        holder.tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //是否包邮
        holder.tv_send_free.setText("包邮");
        holder.tv_tag.setText(productSpecs.getProductTag());
        //销量
        String sell = productSpecs.getProductSell();
        // Null or empty sales text takes this branch. nextInt(99) yields 0 to 98, and "%2d" pads
        // to width two, so 7 becomes " 7" and 42 stays "42". A new value is drawn on each bind, so
        // the number can change when the row scrolls out and back in.
        if (sell == null || sell.equals("")) {
            Random random = new Random();
            int x = random.nextInt(99);
            sell = String.format("%2d", x);
        }
        holder.tv_sell.setText("销量: " + sell);
        // The image is cropped to fill the view, and empty1 shows both while loading and on error.
        // The disk cache is skipped, so a row that rebinds after leaving the memory cache fetches
        // its image from the source again.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide
                .with(context)
                .load(productSpecs.getProductImg().trim())
                .apply(options)
                .into(holder.img_pt);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img_pt;
        TextView tv_title, tv_money, tv_send_free, tv_tag, tv_money_old, tv_sell;

        public MyHolder(View itemView) {
            super(itemView);
            img_pt = itemView.findViewById(R.id.img_pt);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_money_old = itemView.findViewById(R.id.tv_money_old);
            tv_send_free = itemView.findViewById(R.id.tv_send_free);
            tv_sell = itemView.findViewById(R.id.tv_sell);
            // Set up once per holder, as in the other adapters here; the position comes from
            // getAdapterPosition() at click time.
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
