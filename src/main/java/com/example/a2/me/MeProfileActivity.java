/*
 * Lets the logged-in member change their name and password. onCreate fills the account field from
 * stored preferences and wires the submit button. The button checks that the name, password and
 * confirmation are filled in and that the two passwords match before it calls update. update posts
 * a form-encoded body, and the parse step stores its result in the shared flag and msg fields.
 * onResponse then shows a success toast and closes the screen after a delay, or shows msg.
 */
package com.example.a2.me;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MeProfileActivity extends BaseActivity {

    Button btn_submit;
    EditText et_account;EditText et_name;EditText et_pwd;EditText et_sure_pwd;
    String account = "";
    /**
     * flag and msg are set in onParseResponse and read in onResponse.
     */
    String flag="";
    String msg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_profile);
        if(!SharedPreferencesUtils.getParam(this,"account","").equals("")){
            account = SharedPreferencesUtils.getParam(this,"account","").toString();
            Log.d("kkx","account:===>>>>"+account);
        }

        et_account = findViewById(R.id.et_phone);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        et_sure_pwd = findViewById(R.id.et_sure_pwd);
        // The field only displays the stored account; update sends the account value read at
        // startup, not this text.
        et_account.setText(account);

        //提交修改信息请求
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first one that fails, so one tap shows
                // only one toast; for example, an empty name with an empty password shows only the
                // name prompt.
                if (TextUtils.isEmpty(et_name.getText())) {
                    showToastFailure("请输入姓名");
                }else if (TextUtils.isEmpty(et_pwd.getText())) {
                    showToastFailure("请输入密码");
                }else if (TextUtils.isEmpty(et_sure_pwd.getText())) {
                    showToastFailure("请输入确认密码");
                }else if(!et_pwd.getText().toString().equals(et_sure_pwd.getText().toString())){
                    showToastFailure("密码不一致");
                }else{
                    update();
                }
            }
        });


    }

    public void update(){
        // Each value is percent-escaped with Uri.encode so that an & or = in a name or password
        // cannot split the form; a name "a&b" is sent as "a%26b".
        String form="account="+Uri.encode(account)+"&name="+Uri.encode(et_name.getText().toString())+"&pwd="+Uri.encode(et_pwd.getText().toString());
        showLoading("正在提交...");
        OkHttpUtil.okHttpPost("https://api.example/api/api/me/update", form, new CallBackUtil<String>() {

            @Override
            public String onParseResponse(Call call, Response response)  {
                try {
                    String result = response.body().string();
                    JSONObject jb= new JSONObject(result);
                    flag= jb.getString("success");
                    // errMsg is read only when success is the text "false"; any other value that
                    // is not "true" leaves msg as an earlier call set it, which is empty on the
                    // first call.
                    if(flag.equals("false")) {
                        msg= jb.getString("errMsg");
                    }
                } catch (Exception e) {
                    // A reading or parsing failure forces the failure branch and sets a fixed
                    // message.
                    flag="false";
                    msg="接口异常，请联系管理员";
                }
                return flag;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                Toast.makeText(MeProfileActivity.this,"网络异常，请稍后再试",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                //<!--处理成功响应-->
                if(flag.equals("true")){
                    showToastSuccess("操作成功");
                    //页面关闭
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);   //3秒后关闭

                }else{//<!--处理失败响应-->
                    showToastFailure(msg);
                }

            }
        });

    }
}
