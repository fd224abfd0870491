/*
 * Lists orders, where each DOrderMeBo wraps an order record plus a product name, a count and an
 * image. The type string given at construction decides how money is shown: "1" as a yuan amount,
 * any other value as points. The order's status string picks both the amount shown and the status
 * label and its colour. The image goes through ImgUtils.setImg with the trimmed URL, and a tap
 * sends the row's adapter position to the optional listener.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.DOrderMeBo;
import com.example.a2.util.ImgUtils;

import java.util.List;

public class DOrderAdapter extends RecyclerView.Adapter<DOrderAdapter.MyHolder> {

    private Context context;

    private List<DOrderMeBo> simpleList;

    /**
     * Compared with "1" on every bind through type.equals, so it must not be null.
     */
    private String type;


    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public DOrderAdapter(List<DOrderMeBo> simpleList, Context context, String type) {
        this.simpleList = simpleList;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_product_order_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DOrderMeBo simple = simpleList.get(position);
        // The order number comes from the wrapped order record, not from the DOrderMeBo itself, so
        // getdOrder must not return null for any row.
        holder.tv_order_no.setText("订单号: " + simple.getdOrder().getOrderNo());
        holder.tv_name.setText(simple.getProductName());
        // Wraps the count in a total label; for example, a num of 3 gives "共3件".
        holder.tv_num.setText("共" + simple.getNum() + "件");
        // Only status "0" with type "1" shows payMoney; every other case shows realPayMoney. For
        // example, status "0", type "1", payMoney 50 gives "￥50"; status "1", type "1",
        // realPayMoney 45 gives "￥45"; another type with realPayMoney 200 gives "200积分" whatever
        // the status.
        if (simple.getdOrder().getStatus().equals("0")) {

            if (type.equals("1")) {
                holder.tv_money.setText("￥" + simple.getdOrder().getPayMoney());
            } else {
                holder.tv_money.setText(simple.getdOrder().getRealPayMoney() + "积分");
            }

        } else {
            if (type.equals("1")) {
                holder.tv_money.setText("￥" + simple.getdOrder().getRealPayMoney());
            } else {
                holder.tv_money.setText(simple.getdOrder().getRealPayMoney() + "积分");
            }

        }
        // Status "0" gets the unpaid label in the rating colour and "1" the paid label in green.
        // Any other value, including an unknown code, gets the refunded label in red. Text and
        // colour are set on every bind, so a recycled row never keeps the previous order's look.
        if (simple.getdOrder().getStatus().equals("0")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.rating));
            holder.tv_status.setText("待付款");
        } else if (simple.getdOrder().getStatus().equals("1")) {
            holder.tv_status.setText("已付款");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            holder.tv_status.setText("已退款");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        // trim removes surrounding whitespace from the stored URL before ImgUtils receives it; a
        // null image throws NullPointerException here.
        ImgUtils.setImg(context, simple.getImg().trim(), holder.img_pt);
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_pt;
        TextView tv_name;
        TextView tv_status;
        TextView tv_order_no;
        TextView tv_money;
        TextView tv_num;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_pt = itemView.findViewById(R.id.img_pt);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_order_no = itemView.findViewById(R.id.tv_order_no);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_num = itemView.findViewById(R.id.tv_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The position is taken at tap time and can be NO_POSITION (-1) while the
                        // row is being removed.
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
