/*
 * Drives a category list of Simple items in which the row at mPosition is shown as selected, with
 * a coloured side line and a shaded background, while all other rows are white. A click reports
 * the position to the listener and then redraws every row. The highlight moves only if mPosition
 * is changed, for example by the listener through setmPosition.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple;

import java.util.List;

public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.MyHolder> {

    private List<Simple> simpleList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;//回调
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private Context context;

    //构造方法
    public CategoryLeftAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_left_item,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final Simple carMessage = simpleList.get(position);

        holder.tv_name.setText(carMessage.getName());
        // Both branches set both backgrounds, so a recycled row drops an old highlight; with
        // mPosition 2, row 2 gets button_start and line while rows 0, 1 and 3 go white.
        if (position == getmPosition()) {
            holder.view_line.setBackgroundResource(R.color.button_start);
            holder.re_category.setBackgroundResource(R.color.line);
        } else {
            holder.view_line.setBackgroundResource(R.color.white);
            holder.re_category.setBackgroundResource(R.color.white);
        }

    }

    //九、计算条目的个数用的，相当于len
    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    /**
     * Defaults to 0, so the first row is highlighted until set otherwise; a value outside the list
     * highlights no row.
     */
    private int mPosition;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }


    //class:内部类
    class MyHolder extends RecyclerView.ViewHolder{

        TextView tv_name;
        View view_line;
        RelativeLayout re_category;

        //初始化数据
        public MyHolder(View view) { //生成入口
            super(view);

            //  获取控件对象
            tv_name =view.findViewById(R.id.tv_name);
            view_line =view.findViewById(R.id.view_line);
            re_category =view.findViewById(R.id.re_category);
            //另一种监听器：条目声明
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRecyclerViewItemClickListener!=null){
                        //  设置回调
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                        // Redraws the whole list so that the old and the new highlighted rows both
                        // update; it runs only when a listener is set.
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }
}
