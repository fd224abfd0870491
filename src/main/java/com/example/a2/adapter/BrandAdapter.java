/*
 * Supplies the views for an indexable car-brand list: the indexable base adapter asks for title
 * holders for index headers and content holders for each CarBrand, and this class inflates and
 * fills them. Content rows show the brand name and load the brand logo through Glide into the
 * row's image. The same placeholder image is shown while a logo loads and if it fails.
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
import com.example.a2.model.CarBrand;

import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandAdapter extends IndexableAdapter<CarBrand> {

    /**
     * Built once from the constructor's context and reused for every header and row inflation.
     */
    private LayoutInflater mInflater;
    private List<CarBrand> carBrandList = null;

    /**
     * Passed to Glide.with each time a logo is bound.
     */
    private Context context;

    public BrandAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.two_head_item, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.two_item_car_brand, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds because title rows get their holders from onCreateTitleViewHolder.
        IndexVH vh = (IndexVH) holder;

        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarBrand entity) {
        ContentVH vh = (ContentVH) holder;

        vh.title.setText(entity.getName());

        // Disk caching is off, so a logo that is no longer in memory is fetched again from its
        // source on each bind.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);


        Glide.with(context)
                .load(entity.getLogo())
                .apply(requestOptions)//指定规则
                .into(vh.img_logo);
    }

    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);

        }
    }

    public static class ContentVH extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img_logo;

        public ContentVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            img_logo = itemView.findViewById(R.id.img_logo);

        }
    }
}
