/*
 * Lists CarNew models, with each row showing the full name, group, a sales status coloured by its
 * value, and a center-cropped logo from Glide. Row taps reach an optional
 * OnRecyclerViewItemClickListener as the holder's adapter position.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.CarNew;

import java.util.List;

public class CarKindAdapter extends RecyclerView.Adapter<CarKindAdapter.MyHolder> {

    /**
     * Held by reference, so the item count follows the list's current size.
     */
    private List<CarNew> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private Context context;

    //构造方法
    public CarKindAdapter(List<CarNew> simpleList, Context context) {
        // The list is not copied; later changes to it appear once the adapter is notified.
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_kind_item,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final CarNew carMessage = simpleList.get(position);

        holder.tv_name.setText(carMessage.getFullName());
        holder.tv_group.setText(carMessage.getGroup());
        // The status text is shown unchanged; only its colour depends on the value below.
        holder.tv_status.setText(carMessage.getStatus());
        // The on-sale, discontinued and upcoming states map to button_start, red and rating; any
        // other value, such as an empty string, gets index_font_color. Every branch sets a colour,
        // so a recycled row never keeps a stale one.
        if(carMessage.getStatus().equals("在销")){
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.button_start));
        }else if(carMessage.getStatus().equals("停销")){
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.red));
        }else if(carMessage.getStatus().equals("待销")){
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.rating));
        }else{
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.index_font_color));
        }
        //Glide加载图片
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Logos skip the disk cache and show empty1 both while loading and on failure.
        Glide.with(context).load(carMessage.getLogo()).apply(requestOptions).into(holder.img_yy);

    }

    //九、计算条目的个数用的，相当于len
    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    //class:内部类
    class MyHolder extends RecyclerView.ViewHolder{

        TextView tv_name,tv_group,tv_status;
        ImageView img_yy;

        //初始化数据
        public MyHolder(View view) { //生成入口
            super(view);

            //  获取控件对象
            img_yy =view.findViewById(R.id.img_yy);
            tv_name =view.findViewById(R.id.tv_name);
            tv_group =view.findViewById(R.id.tv_group);
            tv_status =view.findViewById(R.id.tv_status);
            //另一种监听器：条目声明
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored; getAdapterPosition reports the
                    // row's position at tap time rather than when it was bound.
                    if(onRecyclerViewItemClickListener!=null){
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }

                }
            });

        }

    }
}
