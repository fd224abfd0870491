/*
 * Withdrawal screen: it shows the account's available balance and fee rate, works out the fee as
 * the user types an amount, and submits the withdrawal. The account is read from shared
 * preferences in `onCreate`; if one is stored, `load` fetches the balance and fee percentage and
 * saves the rate in `ratio`. The text watcher uses `ratio` to update the fee display on every
 * edit. `apply`, the click handler, checks the amount in a fixed order before calling the apply
 * endpoint. That request passes its result back through the `flag` and `msg` fields, and a
 * successful withdrawal reloads the balance.
 */
package com.example.a2.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.model.MeApplyVo;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MeApplyActivity extends BaseActivity {
    MeApplyVo meApplyVo;
    TitleBar mTitleBar;
    TextView tv_money;
    TextView tv_sxf;
    TextView tv_sxf_ratio;
    EditText et_money;
    /**
     * Written by the apply request's parse step and read in its `onResponse`; both are reset at
     * the start of each parse.
     */
    String msg = null;
    String flag = null;
    String account = "";
    /**
     * A percentage, for example 0.6 means 0.6%; it stays 0 until `load` returns, so the fee reads
     * "0.00" before then.
     */
    float ratio = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_apply);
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
        tv_money = findViewById(R.id.tv_money);
        tv_sxf = findViewById(R.id.tv_sxf);
        tv_sxf_ratio = findViewById(R.id.tv_sxf_ratio);
        et_money = findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets the fee to "0.00"; a lone "." is skipped and leaves
                // the last fee shown.
                if (editable.length() != 0) {
                    // a lone "." that the decimal field lets the user type first has no fee yet
                    if (editable != null && !editable.equals("") && !".".equals(editable.toString())) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The fee is the amount times `ratio / 100`, formatted to two decimals;
                        // for example 200 with ratio 0.6 gives 200 × 0.006 = 1.2, shown as "1.20".
                        String end = df.format((Float.parseFloat(editable.toString()) * (ratio / 100)));
                        tv_sxf.setText(end);
                    }
                } else {
                    tv_sxf.setText("0.00");
                }
            }

        });

        // With no stored account nothing is fetched, so the balance and rate keep the layout's
        // text and `ratio` stays 0.
        if (SharedPreferencesUtils.getParam(this, "account", "").equals("")) {
        } else {
            account = SharedPreferencesUtils.getParam(this, "account", "").toString();
            Log.d("kkx", "account:===>>>>" + account);
            load(account);
        }
    }

    public void load(String account) {
        OkHttpUtil.okHttpGet("https://api.example/api/api/me/apply/dataForApp?account=" + account, new CallBackUtil<MeApplyVo>() {
            @Override
            public MeApplyVo onParseResponse(Call call, Response response) {
                try {
                    String resp = response.body().string();
                    Log.d("kkx", "out:===>>>>" + resp);
                    JSONObject jsonObject = new JSONObject(resp);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Only the `data` sub-object is mapped to `MeApplyVo`; any parse error turns
                    // the result into null and the screen is left unchanged.
                    meApplyVo = new Gson().fromJson(data.toString(), MeApplyVo.class);
                } catch (Exception e) {
                    meApplyVo = null;
                }
                return meApplyVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(MeApplyActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(MeApplyVo response) {
                if (response != null) {
                    tv_money.setText(response.getMoney());
                    // The fee rate is stored here so the text watcher can use it on later edits.
                    ratio = Float.parseFloat(response.getSxf());
                    tv_sxf_ratio.setText("手续费：" + response.getSxf() + "%");
                }
            }
        });
    }

    /**
     * The checks run in order: empty, not a positive whole number, below 100, then not less than
     * the balance. The first one that fails shows its message and stops.
     */
    public void apply(View view){
        if (TextUtils.isEmpty(et_money.getText())) {
            showToastFailure("请输入提现金额");
            return;
        } else {
            if (!isNumeric(et_money.getText().toString())) {
                showToastFailure("请输入整数金额");
                return;
            } else {
                if (Double.parseDouble(et_money.getText().toString()) < 100) {
                    showToastFailure("提现金额不能小于100");
                    return;
                } else {
                    // An amount equal to the balance is rejected as well; with a balance of 500,
                    // only amounts from 100 to 499 pass.
                    if (Double.parseDouble(et_money.getText().toString()) >= Double.parseDouble(tv_money.getText().toString())) {
                        showToastFailure("可提现余额不足");
                    } else {
                        //通过校验
                        showLoading("正在处理...");
                        // The account and amount are sent as query parameters on a GET request;
                        // the amount has already passed `isNumeric`, so it contains only digits.
                        OkHttpUtil.okHttpGet("https://api.example/api/api/me/apply/apply?account=" + account + "&money=" + et_money.getText().toString(), new CallBackUtil<String>() {
                            @Override
                            public String onParseResponse(Call call, Response response) {
                                // Resetting before parsing means a failed parse reports the
                                // default interface-error message instead of a stale result from
                                // an earlier request.
                                flag = null;
                                msg = "接口异常，请联系管理员";
                                try {
                                    String resp = response.body().string();
                                    Log.d("kkx", resp);
                                    JSONObject jsonObject = new JSONObject(resp);
                                    flag = jsonObject.getString("success");
                                    msg = jsonObject.getString("errMsg");
                                } catch (Exception e) {
                                    meApplyVo = null;
                                }
                                // The real result travels through `flag` and `msg`, so the
                                // callback's return value is unused.
                                return null;
                            }

                            @Override
                            public void onFailure(Call call, Exception e) {
                                hideLoading();
                                Toast.makeText(MeApplyActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                // Only the exact string "true" counts as success; success reloads
                                // the balance and rate, and anything else shows the server's
                                // `errMsg` or the default message.
                                if ("true".equals(flag)) {
                                    load(account);
                                } else {
                                    showToastFailure(msg);
                                }
                            }
                        });
                    }
                }

            }
        }
    }


    /**
     * Returns true only for whole numbers with no leading zero, because the pattern is anchored at
     * both ends: "100" passes, but "0100", "1.5" and "-5" fail.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[1-9]+[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.find()) {
            return false;
        }
        return true;
    }
}
