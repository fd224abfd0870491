/*
 * Shows one order's detail: the amount paid, order number, creation time, tracking number or a red
 * not-shipped note, delivery address, and the ordered items in a list. onCreate takes the
 * "orderNo" extra, binds the views and calls load once. load's parser builds an OrderSureInfoBo
 * from the response's "data" object, filling the activity's fields along the way. onResponse then
 * copies its parts into the views and builds Simple2 rows for OrderSureAdapter.
 */
package com.example.a2.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.OrderSureAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.model.DOrder;
import com.example.a2.model.DOrderDetail;
import com.example.a2.model.MMemberAddress;
import com.example.a2.model.OrderSureInfoBo;
import com.example.a2.model.Simple2;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeOrderDetailActivity extends BaseActivity {
    /**
     * Comes from the "orderNo" extra; it is sent in the query and is also what the screen shows as
     * the order number, rather than any value from the response.
     */
    String orderNo=null;
    /**
     * These fields are scratch space for the parser and are bundled into orderSureInfoBo; dOrder
     * and mMemberAddressList are reassigned again in onResponse.
     */
    private OrderSureInfoBo orderSureInfoBo=null;
    private List<DOrderDetail> dOrderDetail;
    private String payMoney;
    private MMemberAddress mMemberAddress;
    private List<MMemberAddress> mMemberAddressList;
    private DOrder dOrder;

    RecyclerView list1;
    private OrderSureAdapter orderSureAdapter;
    TextView tv_name,tv_phone,tv_address;
    TextView tv_orderNo,tv_time,tv_kd,tv_order_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_order_detail);
        // A missing extra leaves null, which string concatenation puts into the URL as the text
        // "null".
        orderNo=getIntent().getStringExtra("orderNo");
        Log.d("kkx","[OrderSureActivity]orderNo===:"+orderNo);

        list1=findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(this));
        list1.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));

        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_address=findViewById(R.id.tv_address);
        tv_orderNo=findViewById(R.id.tv_orderNo);
        tv_time=findViewById(R.id.tv_time);
        tv_order_pay=findViewById(R.id.tv_order_pay);
        tv_kd=findViewById(R.id.tv_kd);

        TitleBar mTitleBar = this.findViewById(R.id.mTitleBar);
        //标题栏设置监听
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) { //左边返回
                MeOrderDetailActivity.this.finish();
            }
            @Override
            public void onTitleClick(View v) {
            }
            @Override
            public void onRightClick(View v) {
            }
        });

        load(orderNo);

    }

    public  void  load(String orderNo){
        OkHttpUtil.okHttpGet("https://shop.example/api/api/product/pay/getOrderByOrderNo?orderNo="+orderNo, new CallBackUtil<OrderSureInfoBo>() {
            @Override
            public OrderSureInfoBo onParseResponse(Call call, Response response) {
                try {
                    String a=response.body().string();
                    Log.d("kkx","[load]:"+a);
                    JSONObject json=new JSONObject(a);
                    // Every key read below must exist in "data": getJSONObject, getJSONArray and
                    // getString throw on a missing key, and any throw discards the whole result.
                    JSONObject data=json.getJSONObject("data");
                    JSONArray dOrderDetail_json = data.getJSONArray("dOrderDetail");
                    // Gson maps each element of "dOrderDetail" to a DOrderDetail; an empty array
                    // yields an empty list, so the item list then shows no rows.
                    dOrderDetail = new Gson().fromJson(dOrderDetail_json.toString(),new TypeToken<List<DOrderDetail>>(){}.getType());

                    JSONObject dOrderJson = data.getJSONObject("dOrder");
                    dOrder=new Gson().fromJson(dOrderJson.toString(),DOrder.class);

                    payMoney=data.getString("payMoney");

                    // A JSON null address prints as "null", so this check skips it, and
                    // mMemberAddress keeps its earlier value, which is null on the first load.
                    if(!data.get("mMemberAddress").toString().equals("null")) {
                        JSONObject mMemberAddressjson = data.getJSONObject("mMemberAddress");
                        mMemberAddress = new Gson().fromJson(mMemberAddressjson.toString(), MMemberAddress.class);
                    }
                    JSONArray mMemberAddressList_json = data.getJSONArray("mMemberAddressList");
                    // Only a non-empty array is parsed; an empty one leaves mMemberAddressList
                    // null on a first load, which later hides the name, phone and address views.
                    if(mMemberAddressList_json.length()>0){
                        mMemberAddressList = new Gson().fromJson(mMemberAddressList_json.toString(),new TypeToken<List<MMemberAddress>>(){}.getType());
                        Log.d("kkx","size:"+mMemberAddressList.size());

                    }
                    String  money=data.getString("money");
                    Log.d("kkx",money+"---"+payMoney);
                    // The bundle is built only after every read succeeds, so a partial parse never
                    // reaches onResponse.
                    orderSureInfoBo=new OrderSureInfoBo(money,dOrder,payMoney,dOrderDetail,mMemberAddress,mMemberAddressList);
                }catch (Exception ex){
                    Log.d("kkx","输出异常::"+ex.getMessage());
                    // On failure the error is logged; onResponse gets null, leaves every view
                    // unchanged and shows a toast.
                    orderSureInfoBo=null;
                }

                return orderSureInfoBo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure only shows a toast; every view keeps its layout content.
                Toast.makeText(MeOrderDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(OrderSureInfoBo response) {
                if(response!=null){
                    Log.d("kkx",response.getPayMoney()+"--"+response.getMoney());
                    // Prefixes ￥ to payMoney exactly as received, so "12.50" shows as "￥12.50".
                    tv_order_pay.setText("￥"+response.getPayMoney());

                    tv_orderNo.setText(orderNo);

                    dOrder=response.getdOrder();
                    tv_time.setText(dOrder.getCreated());
                    // A null or empty kdNo counts as not shipped; the red colour is set only on
                    // that branch, so a shipped order keeps the layout's text colour.
                    if(dOrder.getKdNo()!=null&&!dOrder.getKdNo().equals("")){
                        tv_kd.setText(dOrder.getKdNo());
                    }else{
                        tv_kd.setText("未发货");
                        tv_kd.setTextColor(ContextCompat.getColor(MeOrderDetailActivity.this,R.color.red));
                    }
                    Log.d("kkx","输出:"+(response.getmMemberAddress()==null));
                    // The address fields are filled only when an address came back; otherwise they
                    // keep their layout text.
                    if(response.getmMemberAddress()!=null) {
                        MMemberAddress mMemberAddress = response.getmMemberAddress();
                        tv_name.setText(mMemberAddress.getName());
                        tv_phone.setText(mMemberAddress.getPhone());
                        // The parts are joined with no separator, so province, city, area and
                        // street run together in one string.
                        tv_address.setText(mMemberAddress.getProvince() + mMemberAddress.getCity() + mMemberAddress.getArea() + mMemberAddress.getAddress());
                    }

                    mMemberAddressList=response.getmMemberAddressList();
                    // Visibility depends on the address list, not on the single address: with a
                    // null list the three views hide even if an address was filled in above.
                    if(mMemberAddressList==null){
                        tv_name.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                        tv_address.setVisibility(View.GONE);
                    }

                    List<Simple2> simpleList=new ArrayList<>();
                    List<DOrderDetail> dOrderDetails=response.getdOrderDetail();
                    Log.d("kkx","dOrderDetails.size:==>>>"+dOrderDetails.size());

                    for(int i=0;i<dOrderDetails.size();i++){
                        DOrderDetail orderDetail=dOrderDetails.get(i);
                        // Each item becomes one Simple2 row, with the quantity given an "x"
                        // prefix, so num 3 appears as "x3".
                        simpleList.add(new Simple2(orderDetail.getProductName(),orderDetail.getProductImg(),orderDetail.getMoney(),"x"+orderDetail.getNum(),orderDetail.getExt1()));
                    }
                    // A new adapter replaces any earlier one on each successful load.
                    orderSureAdapter =new OrderSureAdapter(simpleList, MeOrderDetailActivity.this);
                    list1.setAdapter(orderSureAdapter);

                }else{
                    Toast.makeText(MeOrderDetailActivity.this, "接口异常，请联系管理员", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
