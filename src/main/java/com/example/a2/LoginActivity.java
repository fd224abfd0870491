/*
 * Signs a user in with account and password and, on success, saves the account in shared
 * preferences and opens the main screen. The consent checkbox state is kept in preferences as
 * agree="1" and read back in onCreate, and login sends no request until both fields are filled and
 * the box is checked. The request's parse step fills the msg field with an error text that
 * onResponse shows when no member comes back. onClick sends the login button to login and the
 * other three views to the code-login, web and register screens.
 */
package com.example.a2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.a2.base.BaseActivity;
import com.example.a2.model.Member;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    //实例化组件
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.phone_login)
    RelativeLayout phone_login;
    @BindView(R.id.chk_agree)
    CheckBox chk_agree;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_register)
    TextView tv_register;
    private Handler mHandler;
    /**
     * Written during parsing and read in onResponse, so it holds the text for the latest attempt.
     */
    String msg = "";//登录失败时的提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        //实例化注解
        ButterKnife.bind(this);
        // Any stored value other than "1" leaves the box in its layout default state.
        String agree = SharedPreferencesUtils.getParam(this, "agree", "0").toString();
        if (agree.equals("1")) {
            chk_agree.setChecked(true);
        }
        chk_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //true是勾选，false是取消
                if (b) {
                    SharedPreferencesUtils.setParam(LoginActivity.this, "agree", "1");
                } else {
                    // Unchecking removes the key instead of storing "0"; the next read then falls
                    // back to the "0" default.
                    SharedPreferencesUtils.remove(LoginActivity.this, "agree");
                }
            }
        });

        btn_login.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    /**
     * 登录请求
     */
    public void login() {
        // Checks run in this order, so only the first missing item is reported.
        if (TextUtils.isEmpty(et_account.getText())) {
            showToastFailure("请输入账号");
        } else if (TextUtils.isEmpty(et_pwd.getText())) {
            showToastFailure("请输入密码");
        } else if (!chk_agree.isChecked()) {
            showToastFailure("请阅读并同意用户隐私政策");
        } else {
            showLoading("正在登录...");
            //登录
            String form = "account=" + Uri.encode(et_account.getText().toString())
                    + "&pwd=" + Uri.encode(et_pwd.getText().toString());
            OkHttpUtil.okHttpPost("https://app.example/api/api/login", form, new CallBackUtil<Member>() {
                @Override
                public Member onParseResponse(Call call, Response response) {
                    // Preset so that a body that is not JSON at all still leaves a message to
                    // show.
                    msg = "接口异常，请联系管理员";
                    try {
                        String json = response.body().string();
                        Log.d("kkx", "out:" + json);
                        JSONObject jo = new JSONObject(json);
                        // From here on, a missing success or data key throws into the empty catch,
                        // and the server's errMsg or the default text is what the user sees.
                        msg = jo.optString("errMsg", "账号或者密码错误");
                        Log.d("kkx", jo.getString("success"));
                        String str = jo.getString("data");
                        return new Gson().fromJson(str, Member.class);
                    } catch (Exception e) {

                    }
                    return null;
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    hideLoading();
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Member member) {
                    hideLoading();
                    // A null member comes from a failed parse, and msg then holds the reason to
                    // show.
                    if (member != null) {
                        SharedPreferencesUtils.setParam(LoginActivity.this, "account", member.getAccount());
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                        // Finishing removes the login screen, so pressing back in MainActivity
                        // does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.phone_login:
                //创建意图
                Intent intent = new Intent();
                //设置类
                intent.setClass(LoginActivity.this, LoginCodeActivity.class);
                //跳转页面
                startActivity(intent);
                break;
            case R.id.tv_two:
                Intent intent2 = new Intent();
                //设置类
                intent2.setClass(LoginActivity.this, WebActivity.class);
                //跳转页面
                startActivity(intent2);
                break;
            case R.id.tv_register:
                Intent intent3 = new Intent();
                //设置类
                intent3.setClass(LoginActivity.this, RegisterActivity.class);
                //跳转页面
                startActivity(intent3);
                break;
        }
    }
}
