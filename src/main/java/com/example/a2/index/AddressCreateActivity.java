/*
 * Collects a recipient's name, phone, a province-city-district region and a detail line, sends
 * them as query parameters of one GET request, and hands the entered values plus the
 * server-assigned id back to the caller. Tapping the region text opens ProvinceActivity, and
 * onActivityResult writes the chosen names into tv_address, which submit then checks and sends as
 * "pv". The stored account is read once in onCreate and goes with every submission. The spinner
 * shown by submit is hidden in both network callbacks.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citythreelist.CityBean;
import com.lljjcoder.style.citythreelist.ProvinceActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding a delivery address. On success it returns the new id, name, phone and full
 * address to the caller with result code 100. Back press returns 0.
 */
public class AddressCreateActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name, et_phone, et_remark;
    Button btn_submit;
    /**
     * Stays empty when no account is stored, and the request is then still sent with an empty
     * "account=" parameter.
     */
    private String account = "";
    TextView tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CityListLoader.getInstance().loadProData(this);
        setContentView(R.layout.address);

        if (!SharedPreferencesUtils.getParam(this, "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(this, "account", "").toString();
        }

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_remark = findViewById(R.id.et_remark);
        btn_submit = findViewById(R.id.btn_submit);
        tv_address = findViewById(R.id.tv_address);
        // The region text and the submit button share this activity as listener, and onClick tells
        // them apart by view id.
        tv_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    private void selectAddress() {
        Intent intent = new Intent(this, ProvinceActivity.class);
        // 1001 is the request code that onActivityResult matches.
        startActivityForResult(intent, 1001);
    }

    // Encodes a value for use as a query parameter
    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below is not
            // expected to run; spaces become "+" and non-ASCII letters become percent escapes, so
            // "Room 5" is sent as "Room+5".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void submit() {
        // Fields are checked in the fixed order name, phone, region, detail, and only the first
        // empty one gets a toast; with the name filled and both phone and region empty, only the
        // phone message appears and nothing is sent.
        boolean isReady = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            showToastFailure("姓名不能为空");
            isReady = false;
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            showToastFailure("联系电话不能为空");
            isReady = false;
        } else if (TextUtils.isEmpty(tv_address.getText())) {
            showToastFailure("请选择地址");
            isReady = false;
        } else if (TextUtils.isEmpty(et_remark.getText())) {
            showToastFailure("详细地址不能为空");
            isReady = false;
        }

        if (isReady) {
            showLoading("正在提交..");
            // The region text reaches the server as "pv", while the detail line from et_remark is
            // sent under the "address" key.
            String pv = tv_address.getText().toString();
            String data = "account=" + encode(account) + "&name=" + encode(et_name.getText().toString()) +
                    "&phone=" + encode(et_phone.getText().toString()) + "&address=" + encode(et_remark.getText().toString())
                    + "&pv=" + encode(pv);
            String postUrl = "https://shop.example/api/api/memberAddress/addAddress?" + data;
            OkHttpUtil.okHttpGet(postUrl, new CallBackUtil<JSONObject>() {

                @Override
                public JSONObject onParseResponse(Call call, Response response){
                    // This stays null only when the body is unreadable or is not JSON. A JSON
                    // object without "data" is still returned, and then its lookup in onResponse
                    // throws, leaving the form open with the server's message.
                    JSONObject result = null;
                    try {
                        String resp = response.body().string();
                        Log.d("kkx", "[load]:" + resp);
                        result = new JSONObject(resp);
                        Log.d("kkx", "data:====>>>>>" + result.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    hideLoading();
                    Toast.makeText(AddressCreateActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(JSONObject result) {
                    hideLoading();
                    // A null result keeps the form open and shows a toast.
                    if (result != null) {
                        Intent finishIntent = new Intent();
                        try {
                            // "id" is put first, so when "data" is missing the exception jumps
                            // straight to the catch and neither setResult nor finish runs.
                            finishIntent.putExtra("id", result.getString("data"));
                            finishIntent.putExtra("name", et_name.getText().toString());
                            finishIntent.putExtra("phone", et_phone.getText().toString());
                            // Region and detail are joined with a hyphen:
                            // "Guangdong-Shenzhen-Nanshan" and "Room 5" give
                            // "Guangdong-Shenzhen-Nanshan-Room 5".
                            finishIntent.putExtra("address", tv_address.getText().toString() + "-" + et_remark.getText().toString());
                            AddressCreateActivity.this.setResult(100, finishIntent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // optString gives "" rather than throwing when "errMsg" is absent, so
                            // the toast can be blank.
                            showToastFailure(result.optString("errMsg"));
                        }
                    } else {
                        Toast.makeText(AddressCreateActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here and finish runs without a setResult call, so the caller
        // gets whatever result was last set, RESULT_CANCELED by default on Android.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker leave tv_address unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // All three extras are dereferenced below, so the picker has to return "province",
            // "city" and "area" together.
            CityBean provinceBean = data.getParcelableExtra("province");
            CityBean cityBean = data.getParcelableExtra("city");
            CityBean districtBean = data.getParcelableExtra("area");
            Log.d("kkx", provinceBean.getName() + "--" + cityBean.getName() + "--" + districtBean.getName());
            tv_address.setText(provinceBean.getName() + "-" + cityBean.getName() + "-" + districtBean.getName());
        }
    }

    @Override
    public void onBackPressed() {
        Intent finishIntent = new Intent();
        // The intent carries no extras, so a caller has to check the result code before reading id
        // or name.
        AddressCreateActivity.this.setResult(RESULT_CANCELED, finishIntent);
        finish();

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_address:
                selectAddress();
                break;
        }

    }
}
