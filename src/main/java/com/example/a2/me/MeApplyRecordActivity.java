/*
 * Shows the stored account's apply records in a list, or an empty-state image when there are none.
 * onCreate builds the title bar and RecyclerView, reads the stored account and calls load once.
 * load sends a GET whose parser turns the JSON "data" array into MeApply objects. Its response
 * handler then maps each record to a Simple3 row for MeApplyAdapter. The parser and the handler
 * share the flag field: the parser stores the "success" text there, and the handler shows the list
 * only when flag equals "true" and a list came back.
 */
package com.example.a2.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.MeApplyAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.model.MeApply;
import com.example.a2.model.Simple3;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeApplyRecordActivity extends BaseActivity {
    TitleBar mTitleBar;
    RecyclerView recyclerView;
    ImageView img_empty;
    /**
     * Stays "" unless a non-empty account is stored, so the request can go out with an empty
     * account value.
     */
    String account="";
    /**
     * Written by onParseResponse from the "success" key and read by onResponse; only the exact
     * text "true" counts as success.
     */
    String flag="";
    MeApplyAdapter meApplyAdapter;
    List<MeApply> meApplyList;
    /**
     * Rows handed to MeApplyAdapter, built from the parsed records in onResponse.
     */
    List<Simple3> simpleList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_apply_record);
        mTitleBar = findViewById(R.id.mTitleBar);
        //标题栏设置监听
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) { //左边返回
                MeApplyRecordActivity.this.finish();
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MeApplyRecordActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));

        // Only a non-empty stored account replaces the default; with none, load still runs and
        // sends "account=" with nothing after it.
        if (!SharedPreferencesUtils.getParam(this, "account", "").equals("")){
            account = SharedPreferencesUtils.getParam(this, "account", "").toString();
            Log.d("kkx","account:===>>>>"+account);
        }

        load(account);
    }

    public  void  load(String account){
        // The account is appended to the query string as given.
        OkHttpUtil.okHttpGet("https://shop.example/api/api/me/getApply?account="+account, new CallBackUtil<List<MeApply>>() {
            @Override
            public List<MeApply> onParseResponse(Call call, Response response) {
                try {
                    String a=response.body().string();
                    Log.d("kkx",a);
                    JSONObject jsonObject=new JSONObject(a);
                    // getString throws when "success" is absent, which sends control to the catch
                    // below.
                    flag=jsonObject.getString("success");

                    if("true".equals(flag)) {
                        JSONArray itemJson = jsonObject.getJSONArray("data");
                        // An empty "data" array skips Gson, so meApplyList keeps its prior value;
                        // on the first load that is null, and onResponse then shows the empty
                        // image.
                        if (itemJson.length() > 0) {
                            Gson gson = new Gson();
                            meApplyList = gson.fromJson(itemJson.toString(), new TypeToken<List<MeApply>>() {
                            }.getType());
                        }
                    }
                }catch (Exception ex){
                    // Any parse failure, including a body that is not JSON, returns null, which
                    // onResponse treats the same as no records.
                    meApplyList=null;
                }

                return meApplyList;


            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(MeApplyRecordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(List<MeApply> response) {
                // Showing the list needs both flag equal to "true" and a non-null list; every
                // other case hides the RecyclerView and shows img_empty.
                if("true".equals(flag)){
                    if(response!=null) {
                        img_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for(int i=0;i<response.size();i++){
                            MeApply meApply=response.get(i);
                            Log.d("kkx",  "meApply:"+meApply.getRemark());
                            // Each record keeps only its remark, created time, code and money, in
                            // that order, as one Simple3 row.
                            simpleList.add(new Simple3(meApply.getRemark(),meApply.getCreated(),meApply.getCode(),meApply.getMoney()));
                        }
                        // A new adapter is built and set on each successful response rather than
                        // updating an existing one.
                        meApplyAdapter = new MeApplyAdapter(simpleList, MeApplyRecordActivity.this);
                        recyclerView.setAdapter(meApplyAdapter);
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
