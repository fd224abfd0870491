/*
 * Lets a logged-in user pick a recharge amount from a grid and starts an in-app payment through
 * the WeChat open SDK. onCreate reads the stored account, builds a three-column grid and calls
 * load, which fetches the amount options and an image, fills simple4s and attaches the adapter;
 * tapping a cell stores its position in choice. The payment button runs payment, which needs a
 * non-empty account and a choice, asks the server for payment parameters for that amount and, when
 * errMsg is "SUCCESS", hands a PayReq to api. onNewIntent and the IWXAPIEventHandler callbacks
 * receive intents the SDK routes back to this activity.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.IndexChargeAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.ChargeVo;
import com.example.a2.model.PayParam;
import com.example.a2.model.Simple4;
import com.example.a2.model.TParams;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.ImgUtils;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexChargeActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    Button btn_payment;
    /**
     * Stays empty unless onCreate finds a stored value, and payment refuses to go on while it is
     * empty.
     */
    String account="";
    ImageView img_pt;
    /**
     * Grid position the user tapped, -1 until then; payment uses it as an index into tParamsList,
     * whose order matches simple4s, so cell positions and options line up.
     */
    int choice=-1;
    PayParam payParam=null;
    ChargeVo chargeVo=null;
    List<TParams> tParamsList;
    /**
     * Row models for the adapter, appended to in load's onResponse and never cleared here.
     */
    List<Simple4> simple4s=new ArrayList<>();
    RecyclerView list1;
    IndexChargeAdapter indexChargeAdapter=null;
    /**
     * Created in onCreate before the first handleIntent; onNewIntent and payment both call it, so
     * it has to exist before either runs.
     */
    IWXAPI api = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the SDK, then lets it check whether the launching intent carries
        // something for this handler.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);
        // The stored value is read twice: once to compare against the empty default and once to
        // keep it as a string.
        if(!SharedPreferencesUtils.getParam(this,"account","").equals("")){
            account=SharedPreferencesUtils.getParam(this,"account","").toString();
            Log.d("kkx","account:===>>>>"+account);
        }
        setContentView(R.layout.index_charge);
        btn_payment=findViewById(R.id.btn_payment);
        btn_payment.setOnClickListener(this);
        img_pt=findViewById(R.id.img_pt);
        TitleBar titleBar=findViewById(R.id.mTitleBar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        list1=findViewById(R.id.list1);
        // Three columns per row, so options 0-2 fill the first row, 3-5 the second, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        list1.setLayoutManager(layoutManager);
        // load returns before data arrives; until the list is filled and a cell tapped, choice
        // stays -1 and payment only shows a prompt.
        load();
    }
    public void load(){
        OkHttpUtil.okHttpGet("https://api.example/api/api/charge/findPoint", new CallBackUtil<ChargeVo>(){
            @Override
            public ChargeVo onParseResponse(Call call, Response response) {
                try {
                    String responseStr=response.body().string();
                    Log.d("kkx",responseStr);
                    JSONObject jsonObject=new JSONObject(responseStr);
                    JSONObject jo=jsonObject.getJSONObject("data");
                    JSONArray ja=jo.getJSONArray("tParamsList");
                    String img=jo.getString("img");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type so Gson builds TParams objects
                    // rather than generic maps.
                    tParamsList= gson.fromJson(ja.toString(), new TypeToken<List<TParams>>() {}.getType());
                    chargeVo=new ChargeVo(tParamsList,img);
                } catch (Exception e) {
                    e.printStackTrace();
                    chargeVo=null;
                }
                return chargeVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexChargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(ChargeVo response) {
                // A null here means parsing failed, not that the server sent an empty list.
                if(response!=null){
                    tParamsList=response.gettParamsList();
                    ImgUtils.setImg(IndexChargeActivity.this,response.getImg(),img_pt);
                    if(tParamsList!=null){
                        for(int i=0;i<tParamsList.size();i++){
                            TParams tParams=tParamsList.get(i);
                            Log.d("kkx","remarl:"+tParams.getRemark());
                            // Each option becomes a Simple4 of key, value, remark and an empty
                            // fourth field; the key is what payment later sends as the money
                            // parameter.
                            Simple4 simple4=new Simple4(tParams.getpKey(),tParams.getpValue(),tParams.getRemark(),"");
                            simple4s.add(simple4);
                        }
                        indexChargeAdapter=new IndexChargeAdapter(simple4s,getApplicationContext());
                        list1.setAdapter(indexChargeAdapter);
                        indexChargeAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Highlights the cell and records it; tapping the third cell sets
                                // choice to 2, so payment sends tParamsList.get(2).getpKey().
                                indexChargeAdapter.setDefSelect(position);
                                choice=position;
                            }
                        });
                    }
                }else{
                    Toast.makeText(IndexChargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    public void payment(){
        // Both guards return before any request, so no loading dialog is shown for them.
        if(account==null||account.equals("")){
            showToastFailure("未登录");
            return;
        }
        if(choice==-1){
            showToastFailure("请选择充值金额");
            return;
        }
        // Matched by hideLoading in both onFailure and onResponse, so the dialog closes on either
        // outcome.
        showLoading("正在请求..");
        String money=tParamsList.get(choice).getpKey();
        // With account "u1" and key "50" the query becomes account=u1&money=50&channel=1.
        String params="account="+account+"&money="+money+"&channel=1";
        OkHttpUtil.okHttpGet("https://api.example/api/api/charge/reCharge?"+params, new CallBackUtil<PayParam>() {
            @Override
            public PayParam onParseResponse(Call call, Response response) {
                try {
                    String responseStr=response.body().string();
                    Log.d("kkx","responseStr:===>>>>"+responseStr);
                    JSONObject jsonObject=new JSONObject(responseStr);
                    // success is read as a string and compared with "true"; on success data is
                    // turned into a PayParam, otherwise a new PayParam carries only the server's
                    // errMsg so onResponse can show it. If data is absent, optJSONObject gives
                    // null, the toString call throws, and the catch returns null.
                    String success=jsonObject.getString("success");
                    JSONObject data=jsonObject.optJSONObject("data");
                    if(success.equals("true")){
                        Gson gson = new Gson();
                        payParam= gson.fromJson(data.toString(),PayParam.class);
                    } else {
                        payParam=new PayParam();
                        payParam.setErrMsg(jsonObject.getString("errMsg"));
                    }
                } catch (Exception e) {
                    payParam=null;
                    e.printStackTrace();
                }
                return payParam;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                Toast.makeText(IndexChargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(PayParam response) {
                hideLoading();
                if(response!=null){
                    Log.d("kkx",response.getErrMsg());
                    Log.d("kkx","responseP:"+response.toString());
                    // The payment request is built only when errMsg equals "SUCCESS"; any other
                    // message, including the server's error text from the failure branch, is shown
                    // as a toast.
                    if(response.getErrMsg().equals("SUCCESS")) {
                        Log.d("kkx", "赋值参数:");
                        // Prepay id, nonce, timestamp, package and sign come from the server
                        // response, while the app id and partner id are set here.
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = "YOUR_PARTNER_ID";
                        request.prepayId= response.getPrepay_id();
                        request.nonceStr= response.getNonceStr();
                        request.timeStamp= response.getTimeStamp();
                        request.packageValue = response.getPack();
                        request.sign= response.getSign();
                        Log.d("kkx","唤起支付:"+request);
                        // Hands the request to the SDK; any result delivered back to this activity
                        // arrives through onNewIntent and handleIntent.
                        api.sendReq(request);
                    } else {
                        showToastFailure(response.getErrMsg());
                    }
                }else{
                    Toast.makeText(IndexChargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent before the SDK inspects
        // it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 请求回调
    @Override public void onReq(BaseReq baseReq) {
        // Only logs and shows a toast; nothing in baseReq is read.
        Log.d("kkx","baseReq");
        Toast.makeText(this, "openid = " , Toast.LENGTH_SHORT).show();
    }

    // 响应回调
    @Override public void onResp(BaseResp baseResp) {
        // Only logs and shows a toast; nothing in baseResp is read here.
        Log.d("kkx","baseResp");
        Toast.makeText(this, "baseResp",Toast.LENGTH_LONG).show();
    }
    @Override
    public void onClick(View v) {
        // Only the payment button is routed; any other view falls through to default and does
        // nothing.
        switch (v.getId()){
            case R.id.btn_payment:
                payment();
                break;
            default:
                break;
        }
    }

}
