/*
 * Shows tag items, each with an icon and a name. One item uses its selected icon and every other
 * item uses its normal icon. defItem holds the selected position, and while it is -1 the first
 * item counts as selected. setDefSelect stores a new position and rebinds all rows. Clicks report
 * the row's adapter position to an optional listener, and the caller can pass that position to
 * setDefSelect to move the highlight.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.Simple;

import java.util.List;

public class YYTagAdapter extends RecyclerView.Adapter<YYTagAdapter.MyHolder> {
    private List<Simple> simpleList;
    private Context context;

    public YYTagAdapter(List<Simple> simpleList, Context context) {
        this.simpleList = simpleList;
        this.context = context;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_yy_tag_item, parent, false);
        return new MyHolder(view);
    }

    /**
     * The value -1 means no explicit choice. Any other value is compared with each bound position,
     * so a value outside 0 to size-1 leaves no item highlighted.
     */
    int defItem = -1;

    public void setDefSelect(int position) {
        defItem = position;
        // A full rebind is needed because both the old and the new selected rows must swap icons.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Simple simple = simpleList.get(position);
        if (defItem == -1) {  // 未指定选中项时，默认选中第一项
            if (position == 0) {
                holder.img_tag.setImageResource(simple.getSelectImg());
            } else {
                holder.img_tag.setImageResource(simple.getImg());
            }
        } else {
            // After setDefSelect(2), position 2 gets getSelectImg() and positions 0, 1, 3 and
            // onward get getImg(). Every row sets an image, so a recycled view never keeps an old
            // highlight.
            if (defItem == position) {
                holder.img_tag.setImageResource(simple.getSelectImg());
            } else {
                holder.img_tag.setImageResource(simple.getImg());
            }
        }

        holder.tv_name.setText(simple.getName());
    }

    @Override
    public int getItemCount() {
        return simpleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img_tag;
        TextView tv_name;

        public MyHolder(View itemView) {
            super(itemView);
            img_tag = itemView.findViewById(R.id.img_tag);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The click handler only reports the position. Moving the highlight is left to whoever
            // calls setDefSelect.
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
