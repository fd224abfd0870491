/*
 * Shows points products (PProductSpecs) as point_item rows. Each bind loads the product image
 * through ImgUtils with the held Context and builds two display strings from the product and its
 * spec. The list is held by reference and read by position. Taps go to the listener as an adapter
 * position.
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
import com.example.a2.model.PProductSpecs;
import com.example.a2.util.ImgUtils;

import java.util.List;

/**
 * Points products: image, product name with its spec, and the cost in points.
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.MyHolder> {

    /**
     * The list's size is the row count, so an empty list shows nothing.
     */
    private List<PProductSpecs> simpleList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public PointAdapter(List<PProductSpecs> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        PProductSpecs simple = simpleList.get(position);
        // The image comes from the product, not from the spec, so specs of one product share a
        // picture.
        ImgUtils.setImg(context, simple.getProductImg(), holder.img_pa);
        // The spec name is put in square brackets after the product name: product Mug with spec
        // Red shows as Mug[Red].
        holder.tv_pa_name.setText(simple.getProductName() + "[" + simple.getName() + "]");
        // A point value of 200 shows as 200积分.
        holder.tv_pa_point.setText(simple.getPoint() + "积分");
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_pa;
        TextView tv_pa_name;
        TextView tv_pa_point;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_pa = itemView.findViewById(R.id.img_pa);
            tv_pa_name = itemView.findViewById(R.id.tv_pa_name);
            tv_pa_point = itemView.findViewById(R.id.tv_pa_point);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // Can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
