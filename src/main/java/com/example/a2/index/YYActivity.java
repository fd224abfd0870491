/*
 * Shows a list of shops filtered by one of four category tags and by the cached province and city,
 * fetched over HTTP. onCreate reads the cached location, sets up both RecyclerViews, builds the
 * tag grid with initTag and then loads the first tag with loadData(0). Tapping a tag marks it
 * selected and calls loadData with its index. loadData records that index in tagPosition, sends
 * the GET, and in the callback refills the shared simples list and installs a fresh YYAdapter.
 * Tapping a shop row opens YYDetailActivity with that shop's id.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.YYAdapter;
import com.example.a2.adapter.YYTagAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.DShop;
import com.example.a2.model.Simple;
import com.example.a2.model.Simple2;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.github.ybq.android.spinkit.SpinKitView;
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

public class YYActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the result of the latest parse; each request's onParseResponse overwrites it before
     * returning it to onResponse.
     */
    List<DShop> dShopList;
    TextView tv_location;
    RecyclerView list1;   //数据列表
    RecyclerView tag;   //导航标签
    private SpinKitView spin_kit;
    /**
     * Backing list for the shop adapter; the same instance is cleared and refilled on every load,
     * so the adapter and this list always share the same rows.
     */
    List<Simple2> simples;
    YYAdapter yyAdapter;
    /**
     * province and city default to empty strings, so with nothing cached the request still carries
     * both parameters, only empty.
     */
    private String province="",city="",aoiName;
    /**
     * Index of the tag most recently passed to loadData; each response callback compares its own
     * tag index against this to detect a stale reply.
     */
    private int tagPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_yy);

        tv_location=findViewById(R.id.tv_location);

        simples=new ArrayList<>();

        //1.先从定位缓存中获取当前定位信息
        if(!SharedPreferencesUtils.getParam(this,"province","").equals("")){
            // The three location keys are read only when a cached province exists. Otherwise
            // province and city stay empty (no filter) and the location label keeps its layout text.
            province=SharedPreferencesUtils.getParam(this,"province","").toString();
            city=SharedPreferencesUtils.getParam(this,"city","").toString();
            aoiName=SharedPreferencesUtils.getParam(this,"aoiName","").toString();
            tv_location.setText(aoiName);
        }

        spin_kit=findViewById(R.id.spin_kit);

        tag =findViewById(R.id.list);

        list1=findViewById(R.id.list1);
        //给RecyclerView设置布局管理器
        list1.setLayoutManager(new LinearLayoutManager(this));
        //设置recyclerView下划线的高度为1px
        list1.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));

        //初始化顶部导航
        TitleBar titleBar =findViewById(R.id.mTitleBar);
        //标题栏左边点击监听
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) { }
        });

        initTag();
        // Index 0 is the first tag, which sends an empty category.
        loadData(0);
    }

    /**
     * Takes a tag index in the order initTag builds them (0 to 3); any other value also sends an
     * empty category, the same as 0.
     */
    public void loadData(int position){
        tagPosition=position;

        // yyAdapter stays null until the first non-null response, so the first call has nothing to
        // clear.
        if(yyAdapter!=null) {
            // simples is the list the adapter displays, so clearing it here empties the screen
            // before the new request. onResponse clears it again before adding its rows.
            if(list1.getChildCount()>0){
                Log.d("kkx","Go>0"+list1.getChildCount());
                simples.clear();
                yyAdapter.notifyDataSetChanged();
            }
        }


        // Each index maps to the label at the same index in initTag's tag list, e.g. position 2
        // sends the label of s3; the label goes into the query string unencoded.
        String category="";
        if(position==0){
            category="";
        }else if(position==1){
            category="美容";
        }else if(position==2){
            category="保养";
        }else if(position==3){
            category="其他";
        }
        // With nothing cached and position 0, all three query parameters are sent empty.
        String url="https://api.example/api/api/index/yy/data?category="+category+"&province="+province+"&city="+city;

        // onParseResponse turns the body into a list, then onResponse or onFailure receives the
        // outcome; the callbacks capture position, so each reply knows which tag it was requested
        // for.
        OkHttpUtil.okHttpGet(url, new CallBackUtil<List<DShop>>() {
            @Override
            public List<DShop> onParseResponse(Call call, Response response) {
                try {
                    String json=response.body().string();
                    JSONObject obj=new JSONObject(json);
                    // Only the data array of the JSON envelope is mapped into DShop objects.
                    JSONArray jsonArray=obj.getJSONArray("data");
                    Log.d("kkx",json);
                    Gson gson=new Gson();
                    // On any parse or network-body error it becomes null, and onResponse then
                    // shows a toast.
                    dShopList=gson.fromJson(jsonArray.toString(), new TypeToken<List<DShop>>(){}.getType());
                }catch (Exception e){
                    dShopList=null;
                }
                return dShopList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast toast=Toast.makeText(YYActivity.this,"网络异常，请稍后再试", Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onResponse( List<DShop> response) {
                // A reply for a tag that is no longer selected is dropped.
                if(position!=tagPosition){
                    return;
                }
                if(response!=null) {
                    simples.clear();
                    // Rows are added in the same order as response, so row i always corresponds
                    // to response.get(i).
                    for (int i = 0; i < response.size(); i++) {
                        DShop d=response.get(i);
                        // The fifth constructor argument is always passed as an empty string.
                        Simple2 s = new Simple2(d.getId(), d.getName(), d.getPhoto(), d.getAddress(), "", d.getLevel(), d.getBrand());
                        simples.add(s);
                    }
                    Log.d("kkx","simples:"+simples.size());
                    // A new adapter is created for each response instead of notifying the old one;
                    // from here on yyAdapter is non-null, which enables the clearing step at the
                    // start of loadData.
                    yyAdapter = new YYAdapter(simples, getApplicationContext());
                    list1.setAdapter(yyAdapter);
                    yyAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {//为列表循环绑定事件
                        @Override
                        public void onItemClick(int position) {
                            DShop dShop=response.get(position);
                            Intent intent = new Intent();
                            intent.setClass(YYActivity.this, YYDetailActivity.class);
                            intent.putExtra("shopId",dShop.getId());
                            startActivity(intent);
                        }
                    });
                }else{
                    Toast.makeText(YYActivity.this,"网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * A four-column grid puts the four tags in one row; the order of the list below defines the
     * index that loadData receives.
     */
    public void initTag(){
        tag =findViewById(R.id.list);
        GridLayoutManager mLayoutManager=new GridLayoutManager(this,4);
        tag.setLayoutManager(mLayoutManager);

        // This local list shadows the simples field; it holds the tag models, not shop rows.
        List<Simple> simples=new ArrayList<>();

        // Each tag carries a label, a normal icon and a selected icon.
        Simple s1=new Simple("全部", R.mipmap.index_yy_all,R.mipmap.index_yy_all_select);
        Simple s2=new Simple("美容", R.mipmap.index_yy_mr,R.mipmap.index_yy_mr_select);
        Simple s3=new Simple("保养", R.mipmap.index_yy_by,R.mipmap.index_yy_by_select);
        Simple s4=new Simple("其他", R.mipmap.index_yy_other,R.mipmap.index_yy_other_select);
        simples.add(s1);
        simples.add(s2);
        simples.add(s3);
        simples.add(s4);

        YYTagAdapter yyTagAdapter=new YYTagAdapter(simples,getApplicationContext());
        tag.setAdapter(yyTagAdapter);

        yyTagAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {//为标签绑定事件
            @Override
            public void onItemClick(int position) {
                Log.d("kkx","position:"+position);
                // The selection is updated before the request is sent, so the highlighted tag
                // matches tagPosition.
                yyTagAdapter.setDefSelect(position);
                loadData(position);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
