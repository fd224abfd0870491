/*
 * Shows the details of one car order: the car, the selling company, and the buyer's payment and
 * status fields. The order number comes from the launching intent under "orderNo" and is sent to
 * the detail endpoint as `orderId`. The response's `data` object holds a `bCompany` and a `cOrder`
 * JSON object, which Gson turns into the two fields of the same names. `onResponse` then calls
 * `setValue`, which reads those fields rather than the returned value object. `initView` must run
 * before `load`, because `setValue` writes into the views it looks up.
 */
package com.example.a2.me;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.a2.R;
import com.example.a2.model.BCompany;
import com.example.a2.model.COrder;
import com.example.a2.model.CarOrderDetailVo;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.ImgUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CarOrderDetailActivity extends Activity {
    CarOrderDetailVo carOrderDetailVo;
    ImageView img_car, img_cp;
    TextView tv_car_name, tv_car_info, tv_car_price;
    TextView tv_cp_name, tv_cp_phone, tv_cp_address, tv_range;
    TextView tv_info_1, tv_info_2, tv_info_3, tv_info_4, tv_info_5, tv_info_6, tv_info_7;
    /**
     * Filled only by the network parse; they stay null until a response parses successfully, and
     * `setValue` is only called after that.
     */
    COrder cOrder = null;
    BCompany bCompany = null;
    String orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_order_detail);
        // The extra is the order number passed in by the caller; it is appended unencoded to the
        // request URL in `load`.
        orderNo = getIntent().getStringExtra("orderNo");
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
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
        // Views are bound before the request starts so that `setValue` never finds them unset.
        initView();
        load(orderNo);
    }

    public void initView() {
        img_car = findViewById(R.id.img_car);
        tv_car_name = findViewById(R.id.tv_car_name);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_car_price = findViewById(R.id.tv_car_price);
        img_cp = findViewById(R.id.img_cp);
        tv_cp_name = findViewById(R.id.tv_cp_name);
        tv_cp_phone = findViewById(R.id.tv_cp_phone);
        tv_cp_address = findViewById(R.id.tv_cp_address);
        tv_range = findViewById(R.id.tv_range);
        tv_info_1 = findViewById(R.id.tv_info_1);
        tv_info_2 = findViewById(R.id.tv_info_2);
        tv_info_3 = findViewById(R.id.tv_info_3);
        tv_info_4 = findViewById(R.id.tv_info_4);
        tv_info_5 = findViewById(R.id.tv_info_5);
        tv_info_6 = findViewById(R.id.tv_info_6);
        tv_info_7 = findViewById(R.id.tv_info_7);
    }

    /**
     * Copies the parsed order and company into the views; it assumes both `cOrder` and `bCompany`
     * are non-null, which `onResponse` guarantees by checking the parse result first.
     */
    public void setValue() {
        // A missing image path becomes an empty string before trimming, so `ImgUtils` gets a
        // string rather than null.
        ImgUtils.setImg(CarOrderDetailActivity.this, cOrder.getExt1() == null ? "" : cOrder.getExt1().trim(), img_car);
        tv_car_name.setText(cOrder.getCarType());
        tv_car_info.setText(cOrder.getCarInfo());
        tv_car_price.setText("指导价:" + cOrder.getExt2());
        ImgUtils.setImg(CarOrderDetailActivity.this, bCompany.getImg() == null ? "" : bCompany.getImg().trim(), img_cp);
        tv_cp_name.setText(bCompany.getName());
        tv_cp_phone.setText(bCompany.getPhone());
        tv_cp_address.setText(bCompany.getAddress());
        // A missing `ext10` value is shown as "0.0km" rather than leaving the range blank.
        tv_range.setText(bCompany.getExt10() == null ? "0.0km" : bCompany.getExt10());
        tv_info_1.setText(cOrder.getConectName());
        tv_info_2.setText(cOrder.getConectPhone());
        tv_info_3.setText("￥" + cOrder.getPayMoney());
        tv_info_4.setText(cOrder.getPayTime());
        // A null remark shows the placeholder "无" so the row is never empty.
        tv_info_5.setText(cOrder.getRemark() == null ? "无" : cOrder.getRemark());
        tv_info_7.setText("￥" + cOrder.getBuyMoney());
        // Status "1" shows deposit paid in the `button_start` colour, "2" shows car collected in
        // green, and any other value falls through to the refunded label in red.
        if (cOrder.getStatus().equals("1")) {
            tv_info_6.setText("已付定金");
            tv_info_6.setTextColor(ContextCompat.getColor(CarOrderDetailActivity.this, R.color.button_start));
        } else if (cOrder.getStatus().equals("2")) {
            tv_info_6.setText("提车完成");
            tv_info_6.setTextColor(ContextCompat.getColor(CarOrderDetailActivity.this, R.color.green));
        } else {
            tv_info_6.setText("已退定金");
            tv_info_6.setTextColor(ContextCompat.getColor(CarOrderDetailActivity.this, R.color.red));
        }
    }

    public void load(String orderNo) {
        OkHttpUtil.okHttpGet("https://api.example/api/api/me/car/detail?orderId=" + orderNo,
                new CallBackUtil<CarOrderDetailVo>() {
                    @Override
                    public CarOrderDetailVo onParseResponse(Call call, Response response) {
                        try {
                            String resp = response.body().string();
                            Log.d("kkx", "输出:===>>>" + resp);
                            JSONObject jsonObject = new JSONObject(resp);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject companyJson = data.getJSONObject("bCompany");
                            JSONObject orderJson = data.getJSONObject("cOrder");

                            // These assignments set the activity fields as a side effect;
                            // `setValue` relies on them instead of the returned object.
                            bCompany = new Gson().fromJson(companyJson.toString(), BCompany.class);
                            cOrder = new Gson().fromJson(orderJson.toString(), COrder.class);
                            carOrderDetailVo = new CarOrderDetailVo(bCompany, cOrder);

                        } catch (Exception e) {
                            e.printStackTrace();
                            carOrderDetailVo = null;
                        }
                        return carOrderDetailVo;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Toast.makeText(CarOrderDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(CarOrderDetailVo response) {
                        // A null result means the body could not be parsed, which is reported
                        // differently from a network failure in `onFailure`.
                        if (response != null) {
                            setValue();
                        } else {
                            Toast.makeText(CarOrderDetailActivity.this, "接口异常，请联系管理员", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
