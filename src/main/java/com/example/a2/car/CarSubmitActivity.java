/*
 * Order screen for one chosen car: it shows the car described by the intent extras, loads an
 * amount from a config endpoint, lets the user pick a company, and submits the order to get
 * payment parameters. onCreate reads the stored account and the extras, binds the views, calls
 * loadMoney and setValue, then creates the map view; the activity forwards its lifecycle calls to
 * that map view. A picked company arrives in onActivityResult, which stores companyId, shows the
 * company's details and marks its location on the map. submit validates the form, sends the order
 * as a GET, and on a "SUCCESS" reply builds a PayReq from the returned fields and passes it to the
 * payment SDK's api.
 */
package com.example.a2.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.CompanyActivity;
import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.model.BCompany;
import com.example.a2.model.PayParam;
import com.example.a2.model.TConfig;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.ImgUtils;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CarSubmitActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    TitleBar mTitleBar;

    TConfig tConfig;
    PayParam payParam;

    /**
     * Cleared before each submit. When the server's success field is not "true", onParseResponse
     * stores its errMsg here, and onResponse shows that text and does not start payment.
     */
    String flag = "";//判断请求是否成功

    /**
     * Replaced by the configured amount, or by "2000" when the config cannot be read. It is sent
     * unencoded as the money parameter.
     */
    String money = "0";
    String account = "";
    /**
     * Stays empty until a company comes back through onActivityResult, and submit refuses to send
     * while it is empty.
     */
    String companyId = "";
    String brand = "";
    String fullName = "";
    String carType = "";
    String carId = "";
    String logo = "";
    String price = "";

    TextView tv_car_name;
    ImageView img_car;
    TextView tv_car_info;
    TextView tv_car_price;
    TextView tv_car_money;

    RelativeLayout re_company_no;
    RelativeLayout re_company_yes;

    TextView tv_choice_tag;
    ImageView img_choice_company;

    ImageView img_cp;
    TextView tv_cp_name;
    TextView tv_cp_phone;
    TextView car_cp_address;
    /**
     * Assigned at the end of onCreate; the lifecycle overrides below call it.
     */
    MapView mapView = null;

    EditText et_name;
    EditText et_phone;

    Button btn_submit;

    /**
     * Created in onCreate and used by submit to send the payment request.
     */
    IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_submit);
        //在初始化代码中添加监听
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        api = WXAPIFactory.createWXAPI(CarSubmitActivity.this, "YOUR_WECHAT_APP_ID");
        // Hands the launching intent to the SDK with this activity as handler. onReq and onResp do
        // nothing, so any event delivered this way is ignored.
        api.handleIntent(getIntent(), CarSubmitActivity.this);

        // The default is "", so this checks whether an account is stored at all; toString turns
        // the returned Object into the String field.
        if (!SharedPreferencesUtils.getParam(CarSubmitActivity.this, "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(CarSubmitActivity.this, "account", "").toString();
            Log.d("kkx", "account:===>>>>" + account);
        }
        Intent intent = getIntent();
        // Any missing extra becomes null and overwrites the field's "" default.
        carId = intent.getStringExtra("carId");
        brand = intent.getStringExtra("brand");
        fullName = intent.getStringExtra("fullName");
        carType = intent.getStringExtra("type");
        logo = intent.getStringExtra("logo");
        price = intent.getStringExtra("price");

        re_company_no = findViewById(R.id.re_company_no);
        re_company_yes = findViewById(R.id.re_company_yes);
        tv_choice_tag = findViewById(R.id.tv_choice_tag);
        tv_choice_tag.setOnClickListener(this);

        tv_car_name = findViewById(R.id.tv_car_name);
        img_car = findViewById(R.id.img_car);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_car_price = findViewById(R.id.tv_car_price);
        tv_car_money = findViewById(R.id.tv_car_money);

        img_cp = findViewById(R.id.img_cp);
        tv_cp_name = findViewById(R.id.tv_cp_name);
        tv_cp_phone = findViewById(R.id.tv_cp_phone);
        car_cp_address = findViewById(R.id.car_cp_address);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img_choice_company = findViewById(R.id.img_choice_company);
        img_choice_company.setOnClickListener(this);

        // loadMoney answers asynchronously, while setValue fills the car views at once from the
        // extras.
        loadMoney();
        setValue();

        mapView = findViewById(R.id.map);//获取地图控件引用
        // Receives savedInstanceState so the map can restore its state. This pairs with the
        // forwarding in onSaveInstanceState.
        mapView.onCreate(savedInstanceState);

    }

    /**
     * Zooms to level 15, centres on the point without animation, and adds a titled marker with its
     * info window already open. Calling it again after picking another company adds a further
     * marker and leaves the earlier one.
     */
    public void initMap(double latitude, double longitude, String name) {
        AMap aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 设置中心点
        LatLng latLng = new LatLng(latitude, longitude); // 关键的两个参数：纬度和经度
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // 设置地图覆盖物
        aMap.addMarker(new MarkerOptions().position(latLng).title(name)).showInfoWindow();
    }

    public void setValue() {
        tv_car_name.setText(fullName);
        tv_car_info.setText(carType);
        tv_car_price.setText("指导价: " + price);

        // Crops to fill and shows the same image while loading and on error. Loads at high
        // priority and skips the disk cache, so the logo is fetched again from its URL when not in
        // memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)// 设置加载过程中的临时占位图
                .error(R.mipmap.empty1)// 设置加载中或者失败时显示的错误占位图
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load(logo)
                .apply(options)
                .into(img_car);
    }

    public void loadMoney() {
        String url = "https://api.carshop.example/api/api/common/config";
        OkHttpUtil.okHttpGet(url, new CallBackUtil<TConfig>() {
            @Override
            public TConfig onParseResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    Log.d("kkx", str);
                    Gson gson = new Gson();
                    tConfig = gson.fromJson(str, TConfig.class);
                } catch (IOException e) {
                    // Only an IOException is caught here; it nulls the config, so onResponse takes
                    // the "2000" fallback.
                    tConfig = null;
                }
                return tConfig;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(CarSubmitActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(TConfig tConfig) {
                // This parameter shadows the field of the same name. The amount is both shown and
                // kept for submit.
                if (tConfig != null) {
                    tv_car_money.setText(tConfig.getMoney());
                    money = tConfig.getMoney();
                } else {
                    tv_car_money.setText("2000");
                    money = "2000";
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: account, then car name,
     * then company, then contact name, then phone. Example: logged in with a car chosen but no
     * company picked shows the company prompt, whatever the two fields hold.
     */
    public void submit() {
        if (account == null || account == "") {
            showToastFailure("未登录");
        } else {
            if (fullName == "") {
                showToastFailure("请选择车型");
            } else if (companyId == "") {
                showToastFailure("请选择提车公司");
            } else if (TextUtils.isEmpty(et_name.getText())) {
                showToastFailure("联系人不能为空");
            } else if (TextUtils.isEmpty(et_phone.getText())) {
                showToastFailure("联系电话不能为空");
            } else {
                flag = "";
                showLoading("正在请求..");
                // Free-text values go through Uri.encode, so a name "A B" is sent as "A%20B".
                // money, carId and companyId are inserted as they are, and channel is always 1.
                String params = "account=" + Uri.encode(account) + "&money=" + money + "&kind=" + Uri.encode(fullName) + "&carId=" + carId + "&companyId=" + companyId + "&connectName=" + Uri.encode(et_name.getText().toString()) + "&connectPhone=" + Uri.encode(et_phone.getText().toString()) + "&channel=1";
                String url = "https://api.carshop.example/api/api/car/submit?" + params;
                OkHttpUtil.okHttpGet(url, new CallBackUtil<PayParam>() {
                    @Override
                    public PayParam onParseResponse(Call call, Response response) {
                        try {
                            String responseStr = response.body().string();
                            Log.d("kkx", "responseStr:===>>>>" + responseStr);
                            JSONObject object = new JSONObject(responseStr);
                            // getString turns a boolean true into "true", so this works whether
                            // the server sends a boolean or a string.
                            String success = object.getString("success");

                            if (success.equals("true")) {
                                JSONObject json_data = object.getJSONObject("data");
                                if (success.equals("true")) {
                                    //查询成功
                                    Gson gson = new Gson();
                                    // The data object is turned back into text so that Gson can
                                    // map it onto PayParam.
                                    payParam = gson.fromJson(json_data.toString(), PayParam.class);
                                } else {
                                    payParam = new PayParam();
                                    payParam.setErrMsg(object.getString("errMsg"));
                                }
                            } else {
                                flag = object.getString("errMsg");

                            }
                        } catch (Exception e) {
                            // Any parse error, such as a missing key, leaves null. onResponse then
                            // only hides the loading view, unless flag was already set.
                            payParam = null;
                        }


                        return payParam;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(CarSubmitActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(PayParam responseP) {
                        hideLoading();
                        // An empty flag means the server reported success; otherwise the server's
                        // errMsg stored in flag is shown.
                        if (flag == "") {
                            if (responseP != null) {
                                Log.d("kkx", responseP.getErrMsg());
                                Log.d("kkx", "responseP:" + responseP.toString());
                                // The data's errMsg must read "SUCCESS" before payment starts; any
                                // other value is shown to the user.
                                if (responseP.getErrMsg().equals("SUCCESS")) {
                                    Log.d("kkx", "赋值参数:");
                                    // Fields are copied from the response: prepay_id, nonceStr,
                                    // timeStamp, pack into packageValue, and sign. The app and
                                    // partner ids are fixed strings.
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WECHAT_APP_ID";
                                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                                    req.prepayId = responseP.getPrepay_id();
                                    req.nonceStr = responseP.getNonceStr();
                                    req.timeStamp = responseP.getTimeStamp();
                                    req.packageValue = responseP.getPack();
                                    req.sign = responseP.getSign();

                                    Log.d("kkx", "唤起支付:" + req);
                                    // Hands the request to the SDK; this class does nothing with
                                    // the result, because onResp is empty.
                                    api.sendReq(req);
                                } else {
                                    showToastFailure(responseP.getErrMsg());
                                }
                            }

                        } else {
                            showToastFailure(flag);
                        }


                    }
                });
            }

        }
    }


    /**
     * requestCode is not checked; only the result code selects the company branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 未选择公司直接返回时没有数据
        if (data == null) {
            return;
        }
        Log.d("kkx", String.valueOf(data.getExtras()));
        // 100 is the result code this screen expects back from CompanyActivity; it is the same
        // number onClick uses as the request code.
        if (resultCode == 100) {
            BCompany bCompany = (BCompany) data.getSerializableExtra("company");
            Log.d("kkx", "name:" + bCompany.getName());

            companyId = bCompany.getId();
            ImgUtils.setImg(CarSubmitActivity.this, bCompany.getImg(), img_cp);
            tv_cp_name.setText(bCompany.getName());
            tv_cp_phone.setText(bCompany.getFzrPhone());
            car_cp_address.setText(bCompany.getAddress());
            Log.d("kkx", "赋值完毕");
            re_company_no.setVisibility(View.GONE);
            re_company_yes.setVisibility(View.VISIBLE);
            // The stored string puts longitude first, as "lng,lat". For "116.4,39.9" the split
            // gives zb[0]=116.4 and zb[1]=39.9, so initMap receives latitude 39.9 and longitude
            // 116.4.
            String jwd = bCompany.getJwd();
            Log.d("kkx", "jwd:" + jwd);
            if (null != jwd && !jwd.equals("")) {
                String zb[] = jwd.split(",");
                Log.d("kkx", "zb:" + zb);
                // The map is shown for any non-empty value, but it is centred only when the split
                // yields at least two parts.
                mapView.setVisibility(View.VISIBLE);
                if (zb.length > 1) {
                    //经纬度需要倒置
                    initMap(Double.parseDouble(zb[1]), Double.parseDouble(zb[0]), bCompany.getName());
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy, onResume, onPause and onSaveInstanceState each forward to the map view after
        // the superclass call, as the map view needs.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The tag text and the company image both open CompanyActivity with request code 100; the
     * submit button calls submit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_choice_tag) {
            Intent intent = new Intent(CarSubmitActivity.this, CompanyActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.img_choice_company) {
            Intent intent = new Intent(CarSubmitActivity.this, CompanyActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Left empty, so SDK requests and responses delivered to this activity have no effect.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
