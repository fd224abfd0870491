/*
 * Lists CarType entries, with each row showing the name, size type, price, sale state and a logo
 * loaded through Glide, and colours the sale state by its value. Clicks on a row go to an optional
 * listener with the row's adapter position.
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
import com.example.a2.model.CarType;

import java.util.List;

public class CarTypeNoAdapter extends RecyclerView.Adapter<CarTypeNoAdapter.MyHolder> {

    private List<CarType> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private Context context;

    //构造方法
    public CarTypeNoAdapter(List<CarType> simpleList, Context context) {
        // Keeps the caller's list itself, so the count and rows follow whatever it holds at bind
        // time.
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_type_no_item,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final CarType carMessage = simpleList.get(position);
        holder.tv_yy_name.setText(carMessage.getName());
        holder.tv_yy_extra.setText(carMessage.getSizetype());
        holder.tv_yy_money.setText(carMessage.getPrice());
        // The sale state text is shown unchanged; only its colour is chosen below.
        holder.tv_yy_status.setText(carMessage.getSalestate());
        // The on-sale, discontinued and upcoming states get button_start, red and rating; any
        // other state falls to index_font_color. Every bind sets a colour, so a recycled row never
        // shows the previous entry's colour.
        if(carMessage.getSalestate().equals("在销")){
            holder.tv_yy_status.setTextColor(ContextCompat.getColor(context,R.color.button_start));
        }else if(carMessage.getSalestate().equals("停销")){
            holder.tv_yy_status.setTextColor(ContextCompat.getColor(context,R.color.red));
        }else if(carMessage.getSalestate().equals("待销")){
            holder.tv_yy_status.setTextColor(ContextCompat.getColor(context,R.color.rating));
        }else{
            holder.tv_yy_status.setTextColor(ContextCompat.getColor(context,R.color.index_font_color));
        }
        //Glide加载图片
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // No centerCrop here, so the logo keeps the scaling set on the layout's ImageView; disk
        // caching is off and empty1 covers both loading and failure.
        Glide.with(context).load(carMessage.getLogo()).apply(requestOptions).into(holder.img_yy);

    }

    //九、计算条目的个数用的，相当于len
    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    //class:内部类
    class MyHolder extends RecyclerView.ViewHolder{

        TextView tv_yy_name,tv_yy_extra,tv_yy_money,tv_yy_status;
        ImageView img_yy;

        //初始化数据
        public MyHolder(View view) { //生成入口
            super(view);

            //  获取控件对象
            img_yy =view.findViewById(R.id.img_yy);
            // Each holder looks up its views once; binding only fills them.
            tv_yy_name =view.findViewById(R.id.tv_yy_name);
            tv_yy_extra =view.findViewById(R.id.tv_yy_extra);
            tv_yy_money =view.findViewById(R.id.tv_yy_money);
            tv_yy_status =view.findViewById(R.id.tv_yy_status);
            //另一种监听器：条目声明
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set; the position passed is the
                    // holder's current one, not the one from its last bind.
                    if(onRecyclerViewItemClickListener!=null){
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }

                }
            });

        }

    }
}
