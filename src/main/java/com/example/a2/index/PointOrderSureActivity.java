/*
 * Shows a points-redemption order fetched by its order number, lets the user keep, pick or create
 * a delivery address, and submits the order. onCreate binds the views and calls load. load's parse
 * step turns the server JSON into an OrderSureInfoBo, and its response step fills the labels, the
 * address block and the product list. addressId is the shared state: load sets it from the default
 * address, select sets it from PopAddressWindow, and onActivityResult sets it from the
 * address-creation screen. submit reads addressId and the two amount labels that load filled, so
 * it only works after a load has succeeded.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.MainActivity;
import com.example.a2.R;
import com.example.a2.adapter.OrderSureAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.IAddressChoice;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointOrderSureActivity extends BaseActivity implements View.OnClickListener, IAddressChoice {
    IWXAPI api = null;
    RecyclerView list1;
    TextView tv_choice_address, tv_add_address, tv_name, tv_phone, tv_address, tv_time,tv_orderNo;
    TextView tv_order_pay, tv_money,tv_payMoney;
    Button btnPay;
    /**
     * Order number read from the launching intent in onCreate; it keys both the load and submit
     * requests and is passed on to the address-creation screen.
     */
    String orderNo = null;

    private OrderSureAdapter orderSureAdapter;
    private List<DOrderDetail> dOrderDetail;//子订单列表
    private MMemberAddress mMemberAddress;//会员地址
    /**
     * These fields are written by load's parse step. mMemberAddressList stays null when the server
     * list is empty, and both the address block and showPopFormBottom read null as no saved
     * addresses.
     */
    private List<MMemberAddress> mMemberAddressList;//会员地址列表
    private DOrder dOrder;//订单
    private String payMoney;
    /**
     * Rebuilt on each parse, or set to null when any expected field is missing or malformed.
     */
    private OrderSureInfoBo orderSureInfoBo = null;
    CheckBox check_user;
    ImageView img_add,img_more;

    /**
     * Id of the address the order will ship to; submit refuses to send while it is null or empty.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_order_sure);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        orderNo = getIntent().getStringExtra("orderNo");
        Log.d("kkx", "[OrderSureActivity]orderNo===:" + orderNo);

        list1 = findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(this));
        list1.addItemDecoration(new MyRecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        tv_choice_address = findViewById(R.id.tv_choice_address);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_time = findViewById(R.id.tv_time);
        tv_order_pay = findViewById(R.id.tv_order_pay);
        tv_money = findViewById(R.id.tv_money);
        tv_payMoney = findViewById(R.id.tv_payMoney);
        btnPay = findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);
        // 初始化标题
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        // Both address labels and both icons use this activity as their listener; onClick maps
        // each one to the picker or to the creation screen.
        tv_add_address.setOnClickListener(this);
        tv_choice_address.setOnClickListener(this);

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        img_more = findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        // Fetches the order at once; nothing on screen is filled until its response arrives.
        load(orderNo);
    }
//  创建地址

    public void toCreateAddress() {
        Intent intent = new Intent(this, AddressCreateActivity.class);
        // The order number travels with the creation request under the orderNo extra.
        intent.putExtra("orderNo", orderNo);
        startActivityForResult(intent, 100);//请求码：100
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("kkx", "resultCode:" + resultCode+"------requestCode:"+requestCode);
        // Only a result code of 100 fills the address block, whatever the request code. data must
        // then be non-null, since its extras are read directly.
        if (resultCode == 100) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
           Log.d("kkx",name+"--"+phone+"--"+id+"--"+address);

            // Hiding the add prompt and showing the three detail labels matches what select does
            // for a picked address.
            tv_add_address.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_name.setText(name);
            tv_phone.setText(phone);
            tv_address.setText(address);
            // From here submit ships to the newly created address.
            addressId = id;

        }

    }

    /**
     * Runs a GET for the order and splits the work between two callbacks: onParseResponse builds
     * an OrderSureInfoBo from the body, and onResponse draws it, treating null as a failed load.
     */
    public void load(String orderNo) {
        String url = "https://shop.example/api/api/index/point/getPointOrderByOrderNo?orderNo=" + orderNo;
        OkHttpUtil.okHttpGet(url, new CallBackUtil<OrderSureInfoBo>() {
            @Override
            public OrderSureInfoBo onParseResponse(Call call, Response response) {
                try {
                    String out = response.body().string();
                    Log.d("kkx", "[load]:" + out);
                    // The expected body is a data object holding dOrderDetail (array), dOrder
                    // (object), payMoney, money, mMemberAddress (object or null) and
                    // mMemberAddressList (array). A missing key throws JSONException, which the
                    // catch below handles.
                    JSONObject json = new JSONObject(out);
                    JSONObject jsonObject = json.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("dOrderDetail");
                    dOrderDetail = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DOrderDetail>>() {
                    }.getType());
                    JSONObject orderObject = jsonObject.getJSONObject("dOrder");
                    dOrder = new Gson().fromJson(orderObject.toString(), DOrder.class);

                    payMoney=jsonObject.getString("payMoney");
                    JSONArray addressListArray = null;
                    // A JSON null comes back from get as JSONObject.NULL, whose text is "null".
                    // This check therefore skips the default address instead of failing in
                    // getJSONObject.
                    if (!jsonObject.get("mMemberAddress").toString().equals("null")) {
                        JSONObject addressObject = jsonObject.getJSONObject("mMemberAddress");
                        mMemberAddress = new Gson().fromJson(addressObject.toString(), MMemberAddress.class);
                    }
                    addressListArray = jsonObject.getJSONArray("mMemberAddressList");
                    // An empty array leaves mMemberAddressList unassigned, so on a first load it
                    // stays null and onResponse switches to the add-address prompt.
                    if (addressListArray.length() > 0) {
                        mMemberAddressList = new Gson().fromJson(addressListArray.toString(), new TypeToken<List<MMemberAddress>>() {
                        }.getType());
                        Log.d("kkx","size:"+mMemberAddressList.size());
                    }

                    String money = jsonObject.getString("money");
                    Log.d("kkx", money + "---" + payMoney);
                    orderSureInfoBo = new OrderSureInfoBo(money, dOrder, payMoney, dOrderDetail, mMemberAddress, mMemberAddressList);
                } catch (Exception e) {
                    // Any exception, including a non-JSON body or a missing key, turns the whole
                    // result into null rather than a partial bundle.
                    Log.d("kkx", "输出异常::" + e.getMessage());
                    orderSureInfoBo = null;
                }
                return orderSureInfoBo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(PointOrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(OrderSureInfoBo orderSureInfoBo) {
                // A null result shows nothing but a toast.
                if (orderSureInfoBo != null) {
                    Log.d("kkx", orderSureInfoBo.getPayMoney() + "--" + orderSureInfoBo.getMoney());
                    // The pay label gets the 积分 suffix, while tv_payMoney gets the bare number
                    // that submit later parses and compares.
                    tv_order_pay.setText(orderSureInfoBo.getPayMoney() + "积分");
                    tv_orderNo.setText(orderNo);
                    dOrder = orderSureInfoBo.getdOrder();
                    tv_time.setText(dOrder.getCreated());
                    tv_money.setText(orderSureInfoBo.getMoney());
                    tv_payMoney.setText(orderSureInfoBo.getPayMoney());
                    Log.d("kkx","输出:"+(orderSureInfoBo.getmMemberAddress()==null));
                    // With a default address, its id becomes the submit target and both prompts
                    // hide. The parts are joined with no separator: province A, city B, area C and
                    // address D become "ABCD".
                    if(orderSureInfoBo.getmMemberAddress()!=null){
                        addressId = orderSureInfoBo.getmMemberAddress().getId();
                        tv_choice_address.setVisibility(View.GONE);
                        tv_add_address.setVisibility(View.GONE);
                        MMemberAddress mMemberAddress=orderSureInfoBo.getmMemberAddress();
                        tv_name.setText(mMemberAddress.getName());
                        tv_phone.setText(mMemberAddress.getPhone());
                        tv_address.setText(mMemberAddress.getProvince()+mMemberAddress.getCity()+mMemberAddress.getArea()+mMemberAddress.getAddress());
                    }
                    mMemberAddressList    = orderSureInfoBo.getmMemberAddressList();
                    // With no saved addresses, the picker entry and the detail labels are hidden
                    // and only the add prompt is shown.
                    if(mMemberAddressList==null){
                        tv_choice_address.setVisibility(View.GONE);
                        img_more.setVisibility(View.GONE);
                        tv_add_address.setVisibility(View.VISIBLE);
                        tv_name.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                        tv_address.setVisibility(View.GONE);
                    }
                    List<Simple2> list_simple = new ArrayList<>();
                    List<DOrderDetail> dOrderDetails = orderSureInfoBo.getdOrderDetail();

                    Log.d("kkx", "dOrderDetails.size:==>>>" + dOrderDetails.size());
                    // Each detail row becomes one Simple2 whose quantity text is "x" plus the
                    // count, so num 3 gives "x3".
                    for (int i = 0; i < dOrderDetails.size(); i++) {
                        DOrderDetail dOrderDetail = dOrderDetails.get(i);
                        Simple2 simple2 = new Simple2(dOrderDetail.getProductName(), dOrderDetail.getProductImg(), dOrderDetail.getMoney(), "x" + dOrderDetail.getNum(), dOrderDetail.getExt1());
                        list_simple.add(simple2);
                    }
                    // A fresh adapter replaces any earlier one on each successful load.
                    orderSureAdapter = new OrderSureAdapter(list_simple, PointOrderSureActivity.this);
                    list1.setAdapter(orderSureAdapter);
                } else {
                    Toast.makeText(PointOrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Opens the address picker docked to the bottom of the window. Does nothing until the order has
     * loaded with saved addresses.
     */
    public void showPopFormBottom(View view) {
        Log.d("kkx","= = = = = = showPopFormBottom= = = = = =");
        if (mMemberAddressList == null) {
            return;
        }
        Log.d("kkx","mMemberAddressList.size:"+mMemberAddressList.size());
        PopAddressWindow popAddressWindow = new PopAddressWindow(this,mMemberAddressList);
        popAddressWindow.setiAddressChoice(this);
        // Anchoring to the decor view with Gravity.BOTTOM and zero offsets docks the popup to the
        // bottom edge of the whole window.
        popAddressWindow.showAtLocation(
                this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Log.d("kkx","= = = = = = showPopFormBottom -End = = = = = =");
    }

    @Override
    public void select(String id,String name, String address, String phone) {
        Log.d("kkx","addressId:===>>>"+id);
        tv_add_address.setVisibility(View.GONE);
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.VISIBLE);
        tv_address.setVisibility(View.VISIBLE);
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(address);
        addressId=id;

    }

    /**
     * Checks in turn that an address is chosen and that the points cover the price, then sends the
     * order. Each failed check only shows a toast and sends nothing.
     */
    public void submit() {
        if (addressId == null || addressId.isEmpty()) {
            showToastFailure("请选择地址");
        } else {
            // Both labels must hold whole-number text; load's onResponse fills them. The order is
            // blocked with "积分不足" when the shown pay amount is above the shown money value.
            if (Integer.parseInt(tv_payMoney.getText().toString())>Integer.parseInt(tv_money.getText().toString())) {
                // For example, a pay amount of 120 against money of 100 stops here, while 100
                // against 100 goes on to submit.
                showToastFailure("积分不足");
            } else {
                // onFailure and onResponse both hide this dialog, so every reply path closes it.
                showLoading("提交中..");
                // channel=1 is sent as a fixed value alongside the order number and the chosen
                // address id.
                String url = "https://shop.example/api/api/index/point/submit?orderNo=" + orderNo + "&addressId=" + addressId + "&channel=1";
                OkHttpUtil.okHttpGet(url, new CallBackUtil<JSONObject>() {
                    @Override
                    public JSONObject onParseResponse(Call call, Response response) {
                        // Returns null on any read or parse error. onResponse then hides the
                        // loading dialog and shows a toast.
                        JSONObject jsonObject = null;
                        try {
                            String out = response.body().string();
                            Log.d("kkx", "out:" + out);
                            jsonObject = new JSONObject(out);
                        } catch (Exception e) {

                        }
                        return jsonObject;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(PointOrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        hideLoading();
                        if (jsonObject != null) {
                            try {
                                // getString coerces the value, so both a boolean true and the text
                                // "true" match here.
                                if (jsonObject.getString("success").toString().equals("true")) {
                                    String errMsg = jsonObject.getString("errMsg");
                                    // On success, the server's errMsg text is shown as the
                                    // confirmation message.
                                    Toast.makeText(PointOrderSureActivity.this, errMsg, Toast.LENGTH_LONG).show();
                                    //延时3秒执行
                                    Handler handler = new Handler();
                                    // After 3000 ms the main screen is started; this activity does
                                    // not call finish here.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 当计时结束，跳转至主界面
                                            Intent intent = new Intent();
                                            intent.setClass(PointOrderSureActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    }, 3000);

                                } else {
                                    // Any other success value shows the server's errMsg as a
                                    // failure toast.
                                    showToastFailure(jsonObject.getString("errMsg"));
                                }

                            } catch (JSONException e) {
                                // A reply that lacks success or errMsg ends here with no message
                                // to the user.
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(PointOrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        }


                    }
                });
            }
        }


    }


    @Override
    public void onClick(View v) {
        // btnPay submits, the choice label and the more icon open the picker, and the add label
        // and the add icon open the creation screen.
        switch (v.getId()) {
            case R.id.btnPay:
                submit();
                break;
            case R.id.tv_choice_address:
                showPopFormBottom(v);
                break;
            case R.id.img_more:
                showPopFormBottom(v);
                break;
            case R.id.tv_add_address:
                toCreateAddress();
                break;
            case R.id.img_add:
                toCreateAddress();
                break;
        }
    }
}
