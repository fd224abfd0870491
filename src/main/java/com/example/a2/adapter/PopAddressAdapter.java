/*
 * Binds a list of member address records to RecyclerView rows, inflating one address-choice row
 * per item and filling in name, phone and a combined address line. The constructor stores the list
 * reference, so a caller that changes the list afterwards must notify the adapter itself. A click
 * on a row is passed to an optional listener along with the row's adapter position. Clicks are
 * ignored when no listener is set.
 */
package com.example.a2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.MMemberAddress;

import java.util.List;

public class PopAddressAdapter extends RecyclerView.Adapter<PopAddressAdapter.MyHolder> {
    /**
     * Read directly by onBindViewHolder and getItemCount; a null list makes getItemCount throw.
     */
    private List<MMemberAddress> mMemberAddressList;
    private Context context;

    /**
     * Safe to call before or after rows exist, because each holder's click handler reads this
     * field when the click happens instead of capturing it at creation.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public PopAddressAdapter(List<MMemberAddress> mMemberAddressList, Context context) {
        this.mMemberAddressList = mMemberAddressList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_address_choice_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MMemberAddress mMemberAddress = mMemberAddressList.get(position);
        holder.tv_name.setText(mMemberAddress.getName());
        holder.tv_phone.setText(mMemberAddress.getPhone());
        // Province, city and area are joined with no separators, then a hyphen comes before the
        // street address: province "A", city "B", area "C", address "No.1" gives "ABC-No.1". A
        // null part becomes the text "null" through string concatenation.
        holder.tv_address.setText(mMemberAddress.getProvince() + mMemberAddress.getCity() + mMemberAddress.getArea() + "-" + mMemberAddress.getAddress());
    }

    @Override
    public int getItemCount() {
        return mMemberAddressList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_phone, tv_address;

        public MyHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            // The handler is set once, when the holder is created, not on every bind, so a
            // recycled row keeps a single handler. getAdapterPosition() reads the position at
            // click time and may be RecyclerView.NO_POSITION (-1) while an update is pending.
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
