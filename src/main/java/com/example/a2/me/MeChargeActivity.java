/*
 * Lists the stored account's charge records with MeChargeAdapter, falling back to an empty-state
 * image when the request reports failure or returns no records. onCreate sets up the title bar and
 * RecyclerView, reads the account and calls load once. load issues a GET whose parser turns the
 * JSON "data" array into MMemberCharge objects and stores the "success" text in flag. The response
 * handler checks flag before showing the list, passing the parsed list straight to the adapter.
 */
package com.example.a2.me;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.MeChargeAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.model.MMemberCharge;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeChargeActivity extends Activity {
    TitleBar mTitleBar;
    RecyclerView recyclerView;
    ImageView img_empty;
    /**
     * Empty until a non-empty stored account is found; load runs either way, even with the empty
     * value.
     */
    String account="";
    /**
     * Shared between the parser, which sets it from "success", and onResponse, which compares it
     * with "true".
     */
    String flag="";
    MeChargeAdapter meChargeAdapter;
    List<MMemberCharge> mMemberChargeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_charge);
        mTitleBar = findViewById(R.id.mTitleBar);
        //标题栏设置监听
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) { //左边返回
                MeChargeActivity.this.finish();
            }
            @Override
            public void onTitleClick(View v) {
            }
            @Override
            public void onRightClick(View v) {
            }
        });

        img_empty=findViewById(R.id.img_empty);
        recyclerView=findViewById(R.id.list1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MeChargeActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));

        if (!SharedPreferencesUtils.getParam(this, "account", "").equals("")){
            account = SharedPreferencesUtils.getParam(this, "account", "").toString();
            Log.d("kkx","account:===>>>>"+account);
        }

        load(account);
    }

    public  void  load(String account){
        // The account is concatenated onto the query as given.
        OkHttpUtil.okHttpGet("https://shop.example/api/api/me/getCharge?account="+account, new CallBackUtil<List<MMemberCharge>>() {
            @Override
            public List<MMemberCharge> onParseResponse(Call call, Response response) {
                try {
                    String a=response.body().string();
                    JSONObject jsonObject=new JSONObject(a);
                    // A missing "success" key throws here, so the catch returns null.
                    flag=jsonObject.getString("success");

                    if("true".equals(flag)) {
                        JSONArray itemJson = jsonObject.getJSONArray("data");
                        // With an empty "data" array nothing is assigned, leaving
                        // mMemberChargeList as it was: null on the first load, which makes
                        // onResponse show img_empty.
                        if (itemJson.length() > 0) {
                            Gson gson = new Gson();
                            mMemberChargeList = gson.fromJson(itemJson.toString(), new TypeToken<List<MMemberCharge>>() {
                            }.getType());
                        }
                    }
                }catch (Exception ex){
                    // Every exception maps to a null result, and onResponse then shows the empty
                    // image.
                    mMemberChargeList=null;
                }

                return mMemberChargeList;


            }

            @Override
            public void onFailure(Call call, Exception e) {
                // This path only shows a toast and leaves both the list and the empty image as
                // they are.
                Toast.makeText(MeChargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(List<MMemberCharge> response) {
                // Success needs both flag equal to "true" and a non-null list; missing either one
                // shows img_empty and hides the list.
                if("true".equals(flag)){
                    if(response!=null) {
                        img_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The parsed list itself backs the adapter, so no row conversion happens
                        // here.
                        meChargeAdapter = new MeChargeAdapter(response, MeChargeActivity.this);
                        recyclerView.setAdapter(meChargeAdapter);
                    }else {
                        img_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else{
                    img_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
