/*
 * Binds shopping-cart rows, each a PBuyCar with a checkbox, quantity stepper, delete icon and
 * product image, and keeps a per-row selection record in mapList. Each mapList entry is a one-key
 * map from checked state to quantity, seeded unchecked with the item's own quantity in the
 * constructor, so mapList must keep the length and order of simpleList. Ticking a box, or stepping
 * the quantity of a ticked row, replaces that row's entry and hands the whole list to
 * BuyFragment.totalMoneyNew. Row clicks go to an optional listener by adapter position.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.extend.NumberAddSubView;
import com.example.a2.fragment.BuyFragment;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.PBuyCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.MyHolder> {
    private Context context;
    private List<PBuyCar> simpleList;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * One single-entry map per row, index-aligned with simpleList; changes replace a row's map
     * rather than edit it, which keeps one key per entry.
     */
    List<Map<Boolean, Integer>> mapList = new ArrayList<>();

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    //构造方法
    public BuyAdapter(List<PBuyCar> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
        // Example: items with quantities 2 and 5 give [{false=2}, {false=5}], both unchecked.
        for (int i = 0; i < simpleList.size(); i++) {
            PBuyCar buyCar = simpleList.get(i);
            Map<Boolean, Integer> map = new HashMap<Boolean, Integer>();
            map.put(false, buyCar.getNum());
            mapList.add(map);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_item, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final PBuyCar pBuyCar = simpleList.get(position);
        // Each entry has exactly one key, so the first key is the checked state. The recycled
        // box's listener is removed before its state is restored, so restoring fires nothing.
        boolean bbb = mapList.get(position).keySet().iterator().next();
        Log.d("kkx", "bbb:" + bbb);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bbb);
        // This listener and the stepper listener below capture position from this bind and write
        // to that mapList index.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<Boolean, Integer> map = new HashMap<Boolean, Integer>();
                // The quantity is read from the stepper when the box is toggled, so a row stepped
                // while unchecked keeps its new count once ticked.
                map.put(isChecked, holder.add_num.getValue());
                mapList.set(position, map);
                BuyFragment.totalMoneyNew(mapList);
            }
        });
        //展示
        holder.tv_name.setText(pBuyCar.getProductName());
        holder.tv_money.setText(pBuyCar.getProductMoney());
        holder.tv_shop.setText("店铺: " + pBuyCar.getShopName());
        holder.tv_tag.setText(pBuyCar.getProductSpecs());
        // The stepper shows the row's recorded quantity. Steps go through execute and are not
        // written back to pBuyCar.
        holder.add_num.setValue(mapList.get(position).values().iterator().next());
        holder.add_num.setOnButtonClickListenter(new NumberAddSubView.OnButtonClickListenter() {
            @Override
            public void onButtonAddClick(View view, int value) {
                Log.d("kkx", "onButtonAddClick:" + value);
                execute(position, value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                Log.d("kkx", "onButtonSubClick:" + value);
                execute(position, value);
            }
        });
        //删除
        holder.img_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Deletion goes through BuyFragment.delete with this row's bound position.
                BuyFragment buyFragment = new BuyFragment();
                buyFragment.delete(position);

            }
        });
        //Glide加载图片
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The image URL is trimmed before loading, so surrounding whitespace does not reach Glide.
        Glide.with(context).load(pBuyCar.getProductImg().trim()).apply(requestOptions).into(holder.img_pt);
    }

    /**
     * Records a new quantity only for a ticked row: with {true=3} and value 4 the entry becomes
     * {true=4} and the total is recalculated. An unticked row's entry and the total are left as
     * they were.
     */
    public void execute(int position, int value) {
        boolean b = mapList.get(position).keySet().iterator().next();
        // The flag is compared as its string form, so this branch runs exactly when b is true.
        String bStr = b + "";
        if (bStr.equals("true")) {
            Log.d("kkx", "修改数量" + value);
            Map<Boolean, Integer> map = new HashMap<Boolean, Integer>();
            map.put(true, value);
            mapList.set(position, map);
            BuyFragment.totalMoneyNew(mapList);

        }
    }

    //九、计算条目的个数用的，相当于len
    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    /**
     * Returns the field itself, so callers see and can alter the rows' state directly.
     */
    public List<Map<Boolean, Integer>> getMapList() {
        return mapList;
    }

    /**
     * A replacement list must hold one single-key map per row in simpleList order, since binding
     * reads each position's first key and first value.
     */
    public void setMapList(List<Map<Boolean, Integer>> mapList) {
        this.mapList = mapList;
    }

    private List<Boolean> booleanList = new ArrayList<>();

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    //class:内部类
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView img_pt;
        TextView tv_money;
        TextView tv_shop;
        TextView tv_tag;
        ImageView img_del;
        CheckBox checkBox;
        NumberAddSubView add_num;

        //初始化数据
        public MyHolder(View view) { //生成入口
            super(view);

            //  获取控件对象
            checkBox = view.findViewById(R.id.checkbox);
            img_pt = view.findViewById(R.id.img_pt);
            tv_name = view.findViewById(R.id.tv_name);
            tv_shop = view.findViewById(R.id.tv_shop);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_money = view.findViewById(R.id.tv_money);
            img_del = view.findViewById(R.id.img_del);//删除图标
            add_num = view.findViewById(R.id.add_num);//数字加减框
            //另一种监听器：条目声明
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped while no listener is set; getAdapterPosition gives the
                    // row's current position, which can be NO_POSITION during layout changes.
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }

                }
            });

        }
    }
}
