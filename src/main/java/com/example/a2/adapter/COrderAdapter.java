/*
 * Shows a list of COrder records, one row per order with its car type, pay time, car info, amount,
 * status and an image loaded from the ext1 field. The status field holds a code that binding turns
 * into a label and a colour. Row clicks go to an optional listener with the adapter position.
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
import com.example.a2.model.COrder;

import java.util.List;

public class COrderAdapter extends RecyclerView.Adapter<COrderAdapter.MyHolder> {

    /**
     * The caller's list is held as given and getItemCount reads its size on every call, so the
     * adapter must be notified after the list changes.
     */
    private List<COrder> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private Context context;

    //构造方法
    public COrderAdapter(List<COrder> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_car_order_item,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final COrder carMessage = simpleList.get(position);

        holder.tv_name.setText(carMessage.getCarType());
        // The raw code is written first, then always overwritten by one of the three branches
        // below.
        holder.tv_status.setText(carMessage.getStatus());
        holder.tv_date.setText(carMessage.getPayTime());
        holder.tv_type.setText(carMessage.getCarInfo());
        holder.tv_money.setText(carMessage.getPayMoney());
        // Code "1" shows a deposit-paid label in button_start and "2" a completed label in green;
        // any other value, including an unknown code, shows the refunded label in red.
        if(carMessage.getStatus().equals("1")){
            // Every branch sets a colour, so a recycled row never keeps the previous order's
            // colour.
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.button_start));
            holder.tv_status.setText("已付定金");
        }else if(carMessage.getStatus().equals("2")){
            holder.tv_status.setText("已完成");
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.green));
        }else{
            holder.tv_status.setText("已退款");
            holder.tv_status.setTextColor(ContextCompat.getColor(context,R.color.red));
        }
        //Glide加载图片
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The image is center-cropped and skips the disk cache, with the same placeholder while
        // loading and on error.
        Glide.with(context).load(carMessage.getExt1()).apply(requestOptions).into(holder.img_pt);

    }

    //九、计算条目的个数用的，相当于len
    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    //class:内部类
    class MyHolder extends RecyclerView.ViewHolder{

        TextView tv_name,tv_date,tv_type,tv_status,tv_money;
        ImageView img_pt;

        //初始化数据
        public MyHolder(View view) { //生成入口
            super(view);

            //  获取控件对象
            img_pt =view.findViewById(R.id.img_pt);
            tv_name =view.findViewById(R.id.tv_name);
            tv_date =view.findViewById(R.id.tv_date);
            tv_type =view.findViewById(R.id.tv_type);
            tv_status =view.findViewById(R.id.tv_status);
            tv_money =view.findViewById(R.id.tv_money);

            //另一种监听器：条目声明
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on click until setOnRecyclerViewItemClickListener has been
                    // called; the listener gets the holder's current adapter position.
                    if(onRecyclerViewItemClickListener!=null){
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }

                }
            });

        }

    }
}
