/*
 * Registers an account. The user requests an SMS code, fills phone, password, name, pid and code,
 * and accepts the policy; register then posts the form, and on success clears the fields and
 * closes after two seconds. initView finds the views with findViewById, the title bar's left
 * button finishes the screen, and one click handler routes taps. Send-code and the countdown share
 * x, flag and msg, while register keeps its own regFlag and regMsg, so the two replies do not
 * overwrite each other. The "agree" preference key is the same one the code login screen uses.
 */
package com.example.a2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a2.base.BaseActivity;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    CheckBox chk_agree;
    EditText et_phone,et_pwd,et_name,et_pid,et_code;
    TextView tv_code,tv_two;
    Button btn_register;
    /**
     * Seconds left on the code label; sendCode sends only when it is 60, so any other value means
     * a countdown is running.
     */
    int x = 60;
    String flag="";
    String msg="";
    /**
     * Text of the "success" field from the register reply; onResponse treats only "true" as
     * registered.
     */
    String regFlag="";
    /**
     * Server errMsg from the register reply, or null when parsing failed; shown as the failure
     * toast.
     */
    String regMsg="";
    /**
     * Created with the activity and used only to delay finish after a successful registration.
     */
    Handler handler=new Handler();
    /**
     * Sixty-second countdown, one tick a second, started only after a successful send and
     * cancelled in onDestroy.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Post-decrement: the first tick shows "60秒" and leaves x at 59.
            tv_code.setText(String.valueOf(x--) + "秒");
        }

        @Override
        public void onFinish() {
            // Restoring x to 60 lets the next tap pass the check in sendCode.
            tv_code.setClickable(true);
            tv_code.setText("获取验证码");
            x = 60;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Must come before the checkbox code below, because chk_agree is assigned in initView.
        initView();
        TitleBar bar = findViewById(R.id.mTitleBar);
        bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();//返回
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The default "0" makes a missing key read as not agreed; only "1" pre-checks the box.
        String text=SharedPreferencesUtils.getParam(RegisterActivity.this,"agree","0").toString();

        if (text.equals("1")){
            chk_agree.setChecked(true);
        }

        // Checking stores "1" and unchecking removes the key, so a later read falls back to "0".
        chk_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true)
                {
                    SharedPreferencesUtils.setParam(RegisterActivity.this,"agree","1");
                }
                else
                {
                    SharedPreferencesUtils.remove(RegisterActivity.this,"agree");
                }
            }
        });
    }

    /**
     * Only tv_code, btn_register and tv_two get click listeners; the edit texts and checkbox are
     * only read.
     */
    public void initView(){
        chk_agree=findViewById(R.id.chk_agree);
        et_phone=findViewById(R.id.et_phone);
        et_pwd=findViewById(R.id.et_pwd);
        et_name=findViewById(R.id.et_name);
        et_pid=findViewById(R.id.et_pid);
        et_code=findViewById(R.id.et_code);
        tv_code=findViewById(R.id.tv_code);
        tv_two=findViewById(R.id.tv_two);
        tv_code.setOnClickListener(this);
        btn_register=findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        tv_two.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer no longer writes to tv_code after the screen is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_code:
                sendCode();
                break;
            case R.id.tv_two:
                Intent intent2=new Intent();
                intent2.setClass(RegisterActivity.this, WebActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Checks run in order (phone, password, name, code, agreement), and the first failure shows a
     * toast and stops. pid may be empty, and the phone length is not checked here.
     */
    private void register() {
        if (TextUtils.isEmpty(et_phone.getText())) {
            showToastFailure("请输入手机号");
        }
        else if (TextUtils.isEmpty(et_pwd.getText())) {
            showToastFailure("请输入密码");
        }
        else if (TextUtils.isEmpty(et_name.getText())) {
            showToastFailure("请输入姓名");
        }
        else if (TextUtils.isEmpty(et_code.getText())) {
            showToastFailure("请输入二维码");
        }
        else if (!chk_agree.isChecked())
        {
            showToastFailure("请阅读并同意用户隐私政策");
        }
        else {
            showLoading("正在注册...");
            // form values are encoded so characters like '&' or '#' in user input stay inside their parameter
            String datastr = "account=" + Uri.encode(String.valueOf(et_phone.getText())) + "&pwd=" + Uri.encode(String.valueOf(et_pwd.getText())) + "&sms=" + Uri.encode(String.valueOf(et_code.getText())) + "&name=" + Uri.encode(String.valueOf(et_name.getText()))+"&pid="+Uri.encode(String.valueOf(et_pid.getText()));
            // channel=1 is appended as a fixed parameter after the encoded user fields.
            OkHttpUtil.okHttpPost("https://api.example/api/api/register", datastr+"&channel=1", new CallBackUtil<String>() {

                        @Override
                        public String onParseResponse(Call call, Response response) {
                            try {
                                String out = response.body().string();
                                Log.d("app", out);
                                JSONObject obj = new JSONObject(out);
                                regFlag = obj.getString("success");
                                // errMsg is read on every reply. If it is missing, getString
                                // throws and the catch sets regMsg to null, but regFlag already
                                // holds the success value, so a reply with success true still
                                // counts as registered.
                                regMsg = obj.getString("errMsg");

                            } catch (Exception e) {
                                regMsg = null;
                            }
                            return regMsg; //可能为null
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            hideLoading();
                            Toast toast = Toast.makeText(RegisterActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                            toast.show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d("app", "response:" + response);
                            hideLoading();
                            // Compared as text, so only the exact string "true" counts as success.
                            if (regFlag.equals("true")) {
                                showToastSuccess("注册成功");
                                // Clearing the fields leaves the form empty during the two-second
                                // wait before the screen closes.
                                et_code.setText("");
                                et_phone.setText("");
                                et_name.setText("");
                                et_pid.setText("");
                                et_pwd.setText("");
                                // Closes the screen after 2000 ms so the success toast can be seen
                                // first.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                // response is regMsg: the server's errMsg, or null after a parse
                                // error.
                                Toast toast = Toast.makeText(RegisterActivity.this, response, Toast.LENGTH_LONG);
                                toast.show();
                            }

                        }
                    }

            );
        }
    }

    /**
     * Validates only that the phone text is non-empty and 11 characters long. Taps while x is
     * below 60 do nothing.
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
            // Locked until the reply comes, so a second tap sends no second SMS.
            tv_code.setClickable(false);
            // The reply's JSON sets flag and msg in onParseResponse; onResponse branches on flag.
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
                                            // Read only on failure, so after a success msg keeps
                                            // its earlier value.
                                            msg = obj.getString("errMsg");
                                        }

                                    } catch (Exception e) {
                                        // Any parse exception clears flag, so onResponse takes the
                                        // failure branch with msg null.
                                        flag = "";
                                        msg = null;
                                    }
                                    return msg; //可能为null
                                }

                                @Override
                                public void onFailure(Call call, Exception e) {
                                    // A network failure unlocks the label and resets x so the user
                                    // can retry at once.
                                    tv_code.setClickable(true);
                                    x = 60;
                                    Toast toast = Toast.makeText(RegisterActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                                    toast.show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    // Unlocked first for the failure case; the success branch
                                    // locks it again while the timer runs.
                                    tv_code.setClickable(true);
                                    if (flag.equals("true"))
                                    {
                                        timer.start();
                                        tv_code.setClickable(false);
                                        x = 60;
                                        showToastSuccess("发送成功");
                                    }
                                    else
                                    {
                                        Log.d("app", "else:" + msg);
                                        // response is msg: the server's errMsg, or null after a
                                        // parse error.
                                        showToastFailure(response);
                                    }
                                }
                            }

            );
        }
    }
}
