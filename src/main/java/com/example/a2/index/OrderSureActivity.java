/*
 * Shows an order confirmation for the orderNo passed in the intent. The user picks or adds a
 * delivery address, may apply account balance, and submits the order. load fetches the order,
 * parses it into an OrderSureInfoBo in the callback's parse step, and fills the views in
 * onResponse. The address reaches addressId in one of three ways: the order's saved address from
 * load, a choice in PopAddressWindow through select, or a result from AddressCreateActivity.
 * submit needs that addressId. The server answers with errCode 1000, which leads back to
 * MainActivity, or with payment parameters that are handed to WeChat Pay through api.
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
import android.widget.CompoundButton;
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
import com.example.a2.model.PayParam;
import com.example.a2.model.Simple2;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureActivity extends BaseActivity implements View.OnClickListener, IAddressChoice {
	IWXAPI api = null;

	String orderNo = null;
	/**
	 * Set to 1 while the balance checkbox is ticked and 0 otherwise; submit sends it as
	 * useAccountMoney.
	 */
	int useAccountMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sure);
		// 连接微信支付
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// orderNo drives both load and submit, and it is forwarded to the address creation screen.
		orderNo = getIntent().getStringExtra("orderNo");
		Log.d("kkx", "[OrderSureActivity]orderNo===:" + orderNo);

        list1 = findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(this));
		list1.addItemDecoration(new MyRecyclerViewDivider(this,
				LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));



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

		TitleBar mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View view) {
				finish();
			}

			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onRightClick(View view) {
			}
		});

		tv_add_address.setOnClickListener(this);
		tv_choice_address.setOnClickListener(this);
		img_add = findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		img_more = findViewById(R.id.img_more);
		img_more.setOnClickListener(this);

		check_user = findViewById(R.id.check_user);
		check_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				// tv_money holds the balance and tv_payMoney the amount due. A balance of 30.00
				// against 50.00 due gives -20, so 20.00 is shown. A balance of 60.00 gives 10, so
				// 0.00 is shown. Both views must hold numeric text, which onResponse sets from the
				// server.
				if (isChecked){
					useAccountMoney = 1;
					double money = Double.parseDouble(tv_money.getText().toString());
					double pay = Double.parseDouble(tv_payMoney.getText().toString());
					double payMoney = money - pay;
					if(payMoney>=0){
						tv_payMoney.setText("0.00");
					}else{
						tv_payMoney.setText(String.format("%.2f",Math.abs(payMoney)));
					}
					//修改价格
				}else{
					useAccountMoney = 0;
					// This restores the server amount kept in the payMoney field, not the
					// displayed text, so ticking and unticking repeatedly never compounds the
					// deduction.
					tv_payMoney.setText(payMoney);
				}
			}
		});

		// 初始加载页面
		load(orderNo);
	}

	public void toCreateAddress(){
		Intent it = new Intent(OrderSureActivity.this,AddressCreateActivity.class);
		it.putExtra("orderNo",orderNo);
		// onActivityResult checks the result code, not this request code 100, to decide whether
		// address extras came back.
		startActivityForResult(it,100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("kkx", "resultCode:" + resultCode + "------requestCode:" + requestCode);

		// Only result code 100 carries address extras; any other result leaves the shown address
		// and addressId unchanged.
		if (resultCode == 100) {
			String name_add = data.getStringExtra("name");
			String addressId = data.getStringExtra("id");
			String phone_add = data.getStringExtra("phone");
			String address_add = data.getStringExtra("address");
			Log.d("kkx", name_add + "--" + phone_add + "--" + addressId + "--" + address_add);
			tv_add_address.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_phone.setVisibility(View.VISIBLE);
			tv_address.setVisibility(View.VISIBLE);
			tv_name.setText(name_add);
			tv_phone.setText(phone_add);
			tv_address.setText(address_add);
			// This addressId is the one submit sends.
			this.addressId = addressId;
		}
	}

	private DOrder dOrder;
	TextView tv_time, tv_money, tv_payMoney, tv_order_pay, tv_orderNo, tv_phone, tv_address, tv_name, tv_add_address,
			tv_choice_address;
	ImageView img_add, img_more;
	RecyclerView list1;
	CheckBox check_user;
	Button btnPay;

	private List<DOrderDetail> dOrderDetail;
	private MMemberAddress mMemberAddress;
	private List<MMemberAddress> mMemberAddressList;
	/**
	 * The server's amount due, kept as text. submit sends it as realMoney whether or not the
	 * balance box is ticked; useAccountMoney tells the server about the balance.
	 */
	private String payMoney;
	private OrderSureInfoBo orderSureInfoBo = null;

	public void load(String orderNo) {
		String url = "https://api.shop.example/api/api/product/pay/getOrderByOrderNo?orderNo=" + orderNo;
		OkHttpUtil.okHttpGet(url, new CallBackUtil<OrderSureInfoBo>() {
			//请求成功的回调
			@Override
			public OrderSureInfoBo onParseResponse(Call call, Response response) {
				try {
					String out = response.body().string();
					Log.d("kkx", "[load]:" + out);
					JSONObject dataj = new JSONObject(out).getJSONObject("data");
					//获取订单详细列表
					JSONArray orderDetailj = dataj.getJSONArray("dOrderDetail");
					Gson gson = new Gson();
					dOrderDetail = gson.fromJson(orderDetailj.toString(), new TypeToken<List<DOrderDetail>>() {
					}.getType());
					//订单信息
					JSONObject orderj = dataj.getJSONObject("dOrder");
					dOrder = gson.fromJson(orderj.toString(), DOrder.class);
					payMoney = dataj.getString("payMoney");
					// org.json returns JSONObject.NULL for a JSON null, and its toString is
					// "null", so an order without an address leaves mMemberAddress unset.
					if (!dataj.get("mMemberAddress").toString().equals("null")) {
						//地址信息
						JSONObject mMemberAddressj = dataj.getJSONObject("mMemberAddress");
						mMemberAddress = gson.fromJson(mMemberAddressj.toString(), MMemberAddress.class);
					}
					//地址列表
					JSONArray mMemberAddressListj = dataj.getJSONArray("mMemberAddressList");
					// An empty array leaves mMemberAddressList null. onResponse then shows only
					// the add-address entry, and showPopFormBottom returns early.
					if (mMemberAddressListj.length() > 0) {
						mMemberAddressList = gson.fromJson(mMemberAddressListj.toString(),
								new TypeToken<List<MMemberAddress>>() {
								}.getType());
						Log.d("kkx","size:"+mMemberAddressList.size());
					}

					String money = dataj.getString("money");
					Log.d("kkx", money + "---" + payMoney);

					orderSureInfoBo = new OrderSureInfoBo(money, dOrder, payMoney, dOrderDetail,
							mMemberAddress, mMemberAddressList);
				} catch (Exception e) {
					Log.d("kkx", "输出异常::" + e.getMessage());
					orderSureInfoBo = null;
				}
				return orderSureInfoBo;
			}

			//请求失败的回调
			@Override
			public void onFailure(final Call call, final Exception e) {
				Toast.makeText(OrderSureActivity.this,"网络异常，请稍后再试",Toast.LENGTH_LONG).show();
			}

			//请求成功的回调
			@Override
			public void onResponse(OrderSureInfoBo orderSureInfoBo) {
				if (orderSureInfoBo != null) {
					Log.d("kkx", orderSureInfoBo.getPayMoney() + "--" + orderSureInfoBo.getMoney());
					tv_order_pay.setText("￥" + orderSureInfoBo.getPayMoney());
					tv_orderNo.setText(orderNo);
					dOrder = orderSureInfoBo.getdOrder();
					tv_time.setText(dOrder.getCreated());
					tv_money.setText(orderSureInfoBo.getMoney());
					tv_payMoney.setText(orderSureInfoBo.getPayMoney());
					Log.d("kkx","输出:" + (orderSureInfoBo.getmMemberAddress() == null));

					// A saved address on the order preselects addressId, so the user can submit
					// without picking one.
					if(orderSureInfoBo.getmMemberAddress() != null){
						addressId = orderSureInfoBo.getmMemberAddress().getId();
						tv_choice_address.setVisibility(View.GONE);
						tv_add_address.setVisibility(View.GONE);
						MMemberAddress mMemberAddress = orderSureInfoBo.getmMemberAddress();
						tv_name.setText(mMemberAddress.getName());
						tv_phone.setText(mMemberAddress.getPhone());
						tv_address.setText(mMemberAddress.getProvince()+mMemberAddress.getCity()+mMemberAddress.getArea()+mMemberAddress.getAddress());
					}

					mMemberAddressList = orderSureInfoBo.getmMemberAddressList();
					// A null list means the member has no saved addresses, so the chooser and the
					// name, phone and address lines are hidden.
					if(mMemberAddressList == null){
						tv_choice_address.setVisibility(View.GONE);
						img_more.setVisibility(View.GONE);
						tv_add_address.setVisibility(View.VISIBLE);
						tv_name.setVisibility(View.GONE);
						tv_phone.setVisibility(View.GONE);
						tv_address.setVisibility(View.GONE);
					}

					// Only the exact strings "0" and "0.00" disable the balance checkbox; other
					// forms of zero leave it enabled.
					if(orderSureInfoBo.getMoney().equals("0")||orderSureInfoBo.getMoney().equals("0.00")){
						check_user.setEnabled(false);
					}

					List<Simple2> orderItems = new ArrayList<>();
					List<DOrderDetail> dOrderDetails = orderSureInfoBo.getdOrderDetail();

					Log.d("kkx", "dOrderDetails.size:==>>>" + dOrderDetails.size());
					// Each detail becomes a row whose quantity is prefixed with "x", so a num of 2
					// shows as "x2".
					for (int i = 0; i < dOrderDetails.size(); i++) {
						DOrderDetail item = dOrderDetails.get(i);
						orderItems.add(new Simple2(item.getProductName(), item.getProductImg(), item.getMoney(),
								"x" + item.getNum(), item.getExt1()));
					}
					orderSureAdapter = new OrderSureAdapter(orderItems, OrderSureActivity.this);
					list1.setAdapter(orderSureAdapter);
				} else {
					Toast.makeText(OrderSureActivity.this,"网络异常，请稍后再试",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private OrderSureAdapter orderSureAdapter;
	private String addressId;

	public void showPopFormBottom(View v){
		Log.d("kkx","= = = = = = showPopFormBottom= = = = = =");
		// Nothing to choose until the order has loaded with saved addresses.
		if (mMemberAddressList == null) {
			return;
		}
		Log.d("kkx","mMemberAddressList.size:"+mMemberAddressList.size());
		PopAddressWindow popAddressWindow = new PopAddressWindow(OrderSureActivity.this, mMemberAddressList);
		// The window reports the picked address back through select on this activity.
		popAddressWindow.setiAddressChoice(OrderSureActivity.this);
		popAddressWindow.showAtLocation(OrderSureActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		Log.d("kkx","= = = = = = showPopFormBottom -End = = = = = =");
	}

	@Override
	public void select(String addressId,String consignee,String address,String phone) {
		Log.d("kkx","addressId:===>>>"+addressId);
		tv_add_address.setVisibility(View.GONE);
		tv_name.setVisibility(View.VISIBLE);
		tv_phone.setVisibility(View.VISIBLE);
		tv_address.setVisibility(View.VISIBLE);
		tv_name.setText(consignee);
		tv_phone.setText(phone);
		tv_address.setText(address);
		this.addressId = addressId;
	}

	// 提交订单
	public void submit() {
		// An address is required; without one, no request is made and no loading indicator is
		// shown.
		if(addressId == null || addressId.equals("")) {
			showToastFailure("请选择地址");
		}else {
			showLoading("提交中..");
			// With orderNo A1, addressId 7, payMoney 50.00 and the box ticked, the query ends
			// "orderNo=A1&addressId=7&channel=1&realMoney=50.00&useAccountMoney=1".
			String url = "https://api.shop.example/api/api/product/pay/submitOrder?orderNo=" + orderNo + "&addressId="+addressId + "&channel=1&realMoney=" + payMoney+"&useAccountMoney=" + useAccountMoney;
			OkHttpUtil.okHttpGet(url, new CallBackUtil<JSONObject>() {
				@Override
				public JSONObject onParseResponse(Call call, Response response) {
					JSONObject json = null;
					try {
						String out = response.body().string();
						Log.d("kkx","out:" + out);

						json = new JSONObject(out);
					} catch (Exception e) {}
					// A body that is not JSON returns null, and onResponse then hides the loading
					// indicator and shows a toast.
					return json;
				}

				@Override
				public void onFailure(Call call, Exception e) {
					hideLoading();
					Toast.makeText(OrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onResponse(JSONObject json) {
					// The loading indicator is hidden before any parsing, so a malformed reply
					// cannot leave it showing.
					hideLoading();
					if (json != null) {
						try {
							if (json.getString("success").toString().equals("true")) {
								String code = json.getString("errCode");
								String msg = json.getString("errMsg");
								// errCode 1000 shows the server message and opens MainActivity
								// after a delay. Any other code with success true is expected to
								// carry payment parameters in data.
								if (code.equals("1000")) {
									Toast.makeText(OrderSureActivity.this, msg, Toast.LENGTH_LONG).show();
									// 延时
									android.os.Handler handler = new Handler();
									Runnable runnable = new Runnable() {

										@Override
										public void run() {
											Intent intent = new Intent();
											intent.setClass(OrderSureActivity.this, MainActivity.class);
											startActivity(intent);
										}
									};
									// The 3000 ms delay leaves the toast readable before
									// MainActivity opens.
									handler.postDelayed(runnable, 3000);
								} else {
									JSONObject dataJSON = json.getJSONObject("data");
									Gson gson = new Gson();
									// The PayParam fields map one to one onto the PayReq fields
									// below. The app and partner ids come from constants, not from
									// the server.
									PayParam pJson = gson.fromJson(dataJSON.toString(), PayParam.class);
									PayReq req = new PayReq();
									req.appId = "YOUR_WECHAT_APP_ID";
									req.partnerId = "YOUR_PARTNER_ID";
									req.prepayId = pJson.getPrepay_id();
									req.nonceStr = pJson.getNonceStr();
									req.timeStamp = pJson.getTimeStamp();
									req.packageValue = pJson.getPack();
									req.sign = pJson.getSign();
									Log.d("kkx","[商城订单]唤起支付:" + req);
									// This only hands the request to WeChat; nothing in this class
									// handles the payment result.
									api.sendReq(req);
								}
							} else {
								showToastFailure(json.getString("errMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(OrderSureActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// tv_choice_address and img_more open the address chooser, and tv_add_address and img_add
		// open address creation.
		switch (view.getId()) {
			case R.id.btnPay:
				submit();
				break;
			case R.id.tv_choice_address:
			case R.id.img_more:
				showPopFormBottom(view);
				break;
			case R.id.tv_add_address:
            case R.id.img_add:
				toCreateAddress();
                break;
		}
	}
}
