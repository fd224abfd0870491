/*
 * Shows a bottom popup that lists saved member addresses and reports the tapped one back through
 * IAddressChoice. The constructor inflates the layout, fixes the size, wires the close icon and
 * fills the list. setiAddressChoice must be called before any row is tapped, because the tap
 * handler calls the callback without a null check. After reporting a choice, the popup dismisses
 * itself.
 */
package com.example.a2.index;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.PopAddressAdapter;
import com.example.a2.extend.IAddressChoice;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.MMemberAddress;

import java.util.List;

public class PopAddressWindow extends PopupWindow {


    private View view;
    private RecyclerView list1; //多个地址列表数据
    private ImageView img_pop_close;

    private IAddressChoice iAddressChoice;

    /**
     * mMemberAddressList must be non-null, since it is logged with toString before use.
     */
    public PopAddressWindow(Context context,List<MMemberAddress> mMemberAddressList) {
        Log.d("kkx","= = = = = = = = =  Pop请求参数 - Start = = = = = = = = = = = = = =");
        Log.d("kkx","mMemberAddressList:"+mMemberAddressList.toString());
        Log.d("kkx","= = = = = = = = =  Pop请求参数 - End = = = = = = = = = = = = = = =");


        this.view = LayoutInflater.from(context).inflate(R.layout.pop_address_choice, null);

        setContentView(view);
        // Height is a fixed 1200 pixels, and the width matches the parent.
        setHeight(1200);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);


        img_pop_close = view.findViewById(R.id.img_pop_close);
        img_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopAddressWindow.this.dismiss();
            }
        });


        list1 = view.findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list1.addItemDecoration(
                new MyRecyclerViewDivider(view.getContext(), LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(view.getContext(), R.color.line))
        );
        //初始化数据
        PopAddressAdapter popAddressAdapter = new  PopAddressAdapter(mMemberAddressList, view.getContext());
        list1.setAdapter(popAddressAdapter);
        popAddressAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list that was given to the adapter, so each row maps
                // straight to an entry.
                MMemberAddress address = mMemberAddressList.get(position);
                // The parts are joined with dashes, so province A, city B, area C and address D
                // give "A-B-C-D".
                String addressFull = address.getProvince() + "-" + address.getCity() + "-" + address.getArea() + "-" + address.getAddress();
                iAddressChoice.select(address.getId(),address.getName(), addressFull, address.getPhone());
                //回填，通过Activity接口方法传值
                PopAddressWindow.this.dismiss();
            }
        });

    }

    /**
     * 地址选择接口 回调
     *
     * @param iAddressChoice
     */
    public void setiAddressChoice(IAddressChoice iAddressChoice) {
        this.iAddressChoice = iAddressChoice;
    }


}
