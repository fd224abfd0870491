/*
 * Signs a user in with a phone number and an SMS code. One request asks the server to text a code,
 * and a second swaps phone and code for a Member, whose account is saved in preferences before
 * MainActivity opens. ButterKnife binds the views in onCreate, and one click handler routes taps
 * to sending, logging in, or opening the password login, register and web screens. The send-code
 * callback and the countdown share x, flag and msg: the parse step fills flag and msg, onResponse
 * reads them, and x both drives the label and gates a new send. The agree checkbox is mirrored to
 * the "agree" preference.
 */
package com.example.a2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoginCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_phone)
    ImageView img_phone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.chk_agree)
    CheckBox chk_agree;

    /**
     * Seconds left on the code label. sendCode only sends when x is 60, so any other value means a
     * countdown is running. onFinish, onFailure and the success branch all put it back to 60.
     */
    int x = 60;
    /**
     * Text of the "success" field from the last send-code reply, or "" when the reply could not be
     * parsed; onResponse treats only "true" as sent.
     */
    String flag = "";
    /**
     * Server errMsg from a failed send, or null after a parse error; shown as the failure toast.
     */
    String msg = "";

    /**
     * Sixty-second countdown ticking once a second. It is started only after a successful send and
     * cancelled in onDestroy.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Post-decrement shows the current value and then lowers it: the first tick shows
            // "60秒" and leaves x at 59, the next shows "59秒".
            tv_code.setText(String.valueOf(x--) + "秒");
        }

        @Override
        public void onFinish() {
            // Unlocks the label and restores x to 60 so the next tap passes the x==60 check in
            // sendCode.
            tv_code.setClickable(true);
            tv_code.setText("获取验证码");
            x = 60;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_code);
        ButterKnife.bind(this);

        // The default "0" makes a missing key read as not agreed; only "1" pre-checks the box.
        String text=SharedPreferencesUtils.getParam(LoginCodeActivity.this,"agree","0").toString();

        if (text.equals("1")){
            chk_agree.setChecked(true);
        }

        // Checking stores "1" and unchecking removes the key, so a later read falls back to the
        // "0" default.
        chk_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true)
                {
                    SharedPreferencesUtils.setParam(LoginCodeActivity.this,"agree","1");
                }
                else
                {
                    SharedPreferencesUtils.remove(LoginCodeActivity.this,"agree");
                }
            }
        });

        tv_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        img_phone.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_two.setOnClickListener(this);

    }

    /**
     * Validates only that the phone text is non-empty and exactly 11 characters long. Taps while x
     * is below 60 fall through every branch and do nothing.
     */
    public void sendCode(){
        if (TextUtils.isEmpty(et_phone.getText())) {
            showToastFailure("请输入手机号");
        }
        else if (et_phone.getText().length()!=11)
        {
            showToastFailure("请输入正确的手机号");
        }
        else if (x==60)
        {
            // Reached only when x is 60, so taps during a countdown do nothing. The label stays
            // locked until the reply comes.
            tv_code.setClickable(false);
            // The reply's JSON sets flag and msg in onParseResponse, and onResponse branches on
            // flag rather than on the returned string.
            OkHttpUtil.okHttpGet("https://api.example/api/api/common/sendSmsForRegister?phone=" + et_phone.getText(), new CallBackUtil<String>() {
                                @Override
                                public String onParseResponse(Call call, Response response) {
                                    try {
                                        String out = response.body().string();
                                        Log.d("app",out);
                                        JSONObject obj = new JSONObject(out);
                                        flag = obj.getString("success");
                                        if (!flag.equals("true"))
                                        {
                                            // errMsg is read only when the send failed, so after a
                                            // success msg keeps whatever value it had before.
                                            msg = obj.getString("errMsg");
                                        }

                                    } catch (Exception e) {
                                        // Any exception here (body read, bad JSON or a missing
                                        // "success" key) clears flag, which sends onResponse down
                                        // its failure branch with msg null.
                                        flag = "";
                                        msg = null;
                                    }
                                    return msg; //可能为null
                                }

                                @Override
                                public void onFailure(Call call, Exception e) {
                                    // A network failure unlocks the label and resets x so the user
                                    // can tap again at once.
                                    tv_code.setClickable(true);
                                    x = 60;
                                    Toast toast = Toast.makeText(LoginCodeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                                    toast.show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    // Unlocked first so a failed send can be retried; the success
                                    // branch locks it again while the timer runs.
                                    tv_code.setClickable(true);
                                    if (flag.equals("true"))
                                    {
                                        timer.start();
                                        tv_code.setClickable(false);
                                        // x is already 60 because of the gate in sendCode; setting
                                        // it again keeps the countdown starting from 60.
                                        x = 60;
                                        showToastSuccess("发送成功");
                                    }
                                    else
                                    {
                                        Log.d("app", "else:" + msg);
                                        // response is msg from onParseResponse: the server's
                                        // errMsg, or null if parsing failed.
                                        showToastFailure(response);
                                    }
                                }
                            }

            );
        }
    }

    /**
     * Checks run in order (phone non-empty, phone 11 characters, code non-empty, agreement
     * checked), and the first that fails shows its toast and stops.
     */
    public void login(){
        if (TextUtils.isEmpty(et_phone.getText())) {
            showToastFailure("请输入手机号");
        }
        else if (et_phone.getText().length()!=11)
        {
            showToastFailure("请输入正确的手机号");
        }
        else if (TextUtils.isEmpty(et_code.getText())) {
            showToastFailure("请输入验证码");
        }
        else if (!chk_agree.isChecked())
        {
            showToastFailure("请阅读并同意用户隐私政策");
        }
        else {
            showLoading("正在登录...");
            // Phone and code both travel as query parameters of a GET.
            OkHttpUtil.okHttpGet("https://api.example/api/api/loginByCode?phone=" + et_phone.getText() + "&code=" + et_code.getText(), new CallBackUtil<Member>() {

                @Override
                public Member onParseResponse(Call call, Response response) {
                    String out = null;
                    Member member = null;
                    try {
                        out = response.body().string();
                        Log.d("app", "out:" + out);
                        JSONObject obj = new JSONObject(out);
                        // The success field is only logged. The outcome depends solely on whether
                        // "data" parses into a Member.
                        Log.d("app", obj.getString("success"));
                        Gson gson = new Gson();
                        // A missing "data" key or JSON that Gson cannot map throws, and the catch
                        // leaves member null.
                        member = gson.fromJson(obj.getString("data"), Member.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return member; //可能为null
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    hideLoading();
                    Toast toast = Toast.makeText(LoginCodeActivity.this, "网络异常", Toast.LENGTH_LONG);
                    toast.show();
                }

                @Override
                public void onResponse(Member response) {
                    hideLoading();
                    // A null Member covers every parse failure, so the same error toast appears
                    // and the screen stays open.
                    if (response != null) {
                        // The account is stored under "account" before leaving, so the next screen
                        // can read it.
                        SharedPreferencesUtils.setParam(LoginCodeActivity.this, "account", response.getAccount());
                        Intent intent = new Intent();
                        intent.setClass(LoginCodeActivity.this, MainActivity.class);
                        // MainActivity reads "id" as the bottom-navigation index, so 1 opens the
                        // second tab.
                        intent.putExtra("id", 1);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from
                        // MainActivity does not return to login.
                        finish();
                    } else {
                        Toast toast = Toast.makeText(LoginCodeActivity.this, "账号或者密码错误", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer no longer writes to tv_code after the screen is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_code:
                sendCode();
                break;
            case R.id.btn_login:
               login();
                break;
            // The password login screen is started without finishing this one, so Back returns
            // here.
            case R.id.img_phone:
                Intent intent=new Intent();
                intent.setClass(LoginCodeActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                Intent intent_register=new Intent();
                intent_register.setClass(LoginCodeActivity.this, RegisterActivity.class);
                startActivity(intent_register);
                break;
            case R.id.tv_two:
                Intent intent2=new Intent();
                intent2.setClass(LoginCodeActivity.this, WebActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
