/*
 * Shows a list of shops fetched from the server, optionally filtered by a province picked from a
 * popup menu on the title bar. onCreate reads stored location values, sets up the list with a
 * divider and calls load with an empty province. load's callback parses data.dShopList and
 * data.tags; tags feed the popup menu and each shop becomes a Simple2 row in a new YYAdapter.
 * Tapping a row opens IndexDShopDetailActivity with that shop's id, while picking a menu item
 * clears the rows and calls load again with that title, or with an empty province for "全国".
 */
package com.example.a2.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.YYAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.DShop;
import com.example.a2.model.DShopExtendBo;
import com.example.a2.model.Simple2;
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

public class IndexDShopActivity extends Activity {
    /**
     * These three are set only when a stored province exists; otherwise aoiName stays null and
     * tv_location shows no text.
     */
    private String province;
    private String city;
    private String aoiName;
    TextView tv_location;
    RecyclerView list1;
    /**
     * Shared by the parse step and the row click handler, which indexes it by adapter position, so
     * it must keep the same order as simples.
     */
    List<DShop> dShopList;
    List<Simple2> simples;
    YYAdapter yyAdapter;
    /**
     * Null until a response carries a non-empty tags array; showPopupMenu does nothing while it is
     * null.
     */
    List<String> tags;
    DShopExtendBo dShopExtendBo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_shop);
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
                // The right title button opens the province filter menu.
                showPopupMenu(v);
            }
        });
        simples=new ArrayList<>();
        // City and aoiName are read only when a province is stored; the check uses the same empty
        // default as the read.
        if(!SharedPreferencesUtils.getParam(this,"province","").equals("")){
            province=SharedPreferencesUtils.getParam(this,"province","").toString();
            city=SharedPreferencesUtils.getParam(this,"city","").toString();
            aoiName=SharedPreferencesUtils.getParam(this,"aoiName","").toString();
        }
        initView();
        load("");
    }
    public void showPopupMenu(View view) {
        if(tags!=null){
            PopupMenu popupMenu = new PopupMenu(IndexDShopActivity.this, view);
            for(int i=0;i<tags.size();i++){
                // Each tag becomes an item titled with its text, and the click handler reads that
                // title back as the province.
                popupMenu.getMenu().add(tags.get(i));
            }
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    //点击之后的事件
                    if(list1.getChildCount()>0){
                        dShopList.clear();
                        yyAdapter.notifyDataSetChanged();
                    }
                    // "全国" maps to an empty province, the same query the first load sends.
                    if(menuItem.getTitle().toString().equals("全国")){
                        load("");
                    } else {
                        load(menuItem.getTitle().toString());
                    }
                    return true;
                }
            });
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    //弹窗消失时调用
                }
            });
        }
    }

    public void initView(){
        tv_location=findViewById(R.id.tv_location);
        tv_location.setText(aoiName);
        list1=findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(this));
        // Draws a one-pixel line in the line colour between rows.
        MyRecyclerViewDivider line = new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line));
        list1.addItemDecoration(line);
    }
    public void load(String myProvince){
        // On the first call yyAdapter is null and simples is already empty, so clearing only
        // happens on later loads that have shown rows.
        if(yyAdapter!=null){
            if(list1.getChildCount()>0){
                Log.d("kkx","Go>0"+list1.getChildCount());
                simples.clear();
                yyAdapter.notifyDataSetChanged();
            }
        }
        // myProvince goes into the query as given, so an empty string sends "province=" with no
        // value.
        OkHttpUtil.okHttpGet("https://api.example/api/api/index/shop/data?&province="+myProvince, new CallBackUtil<DShopExtendBo>(){
            @Override
            public DShopExtendBo onParseResponse(Call call, Response response) {
                try {
                    String responseStr=response.body().string();
                    JSONObject jsonObject=new JSONObject(responseStr);
                    JSONObject jo=jsonObject.getJSONObject("data");
                    JSONArray ja=jo.getJSONArray("dShopList");
                    // An empty array leaves dShopList pointing at whatever list it already held,
                    // which after a menu click is the list just cleared.
                    if(ja.length()>0){
                        Gson gson = new Gson();
                        dShopList= gson.fromJson(ja.toString(), new TypeToken<List<DShop>>() {}.getType());
                    }
                    // Likewise tags keep their previous value when the array is empty, so the menu
                    // still shows the earlier options.
                    JSONArray tagArray=jo.getJSONArray("tags");
                    if(tagArray.length()>0){
                        tags=new ArrayList<>();
                        for(int i=0;i<tagArray.length();i++){
                            tags.add(tagArray.getString(i));
                        }
                    }
                    // A missing key or bad JSON skips this and the catch returns null instead.
                    dShopExtendBo=new DShopExtendBo(dShopList,tags);
                } catch (Exception e) {
                    // The exception is dropped; onResponse treats the null as a network error.
                    dShopExtendBo=null;
                }
                return dShopExtendBo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexDShopActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(DShopExtendBo response) {
                if(response!=null) {
                    // The response values overwrite the shared fields that the menu and row click
                    // read.
                    tags=response.getTags();
                    dShopList = response.getdShopList();
                    if (dShopList != null) {
                        for (int i = 0; i < dShopList.size(); i++) {
                            DShop dShop = dShopList.get(i);
                            // Each shop maps to a Simple2 of id, name, photo, address, an empty
                            // fifth field, level and brand.
                            Simple2 simple2 = new Simple2(dShop.getId(), dShop.getName(), dShop.getPhoto(), dShop.getAddress(), "", dShop.getLevel(), dShop.getBrand());
                            simples.add(simple2);
                        }
                        Log.d("kkx", "simples=====>>>>>>:" + simples.size());
                        // A new adapter is created on every load, wrapping the same simples list
                        // that load cleared.
                        yyAdapter = new YYAdapter(simples, getApplicationContext());
                        list1.setAdapter(yyAdapter);
                        yyAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The adapter position is used directly as an index into
                                // dShopList, relying on the two lists being filled in the same
                                // order.
                                DShop dShop = dShopList.get(position);
                                Intent intent = new Intent();
                                intent.setClass(IndexDShopActivity.this, IndexDShopDetailActivity.class);
                                // The detail screen receives the shop id under the "shopId" extra.
                                intent.putExtra("shopId", dShop.getId());
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    Toast.makeText(IndexDShopActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
