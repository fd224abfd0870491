/*
 * Shows the points-exchange screen: it reads the saved account, requests point data for it, and
 * fills a member header plus a three-column grid of product specs. The network parse step stores
 * the member and the spec list in the fields mMember and pProductSpecsList and wraps them in
 * pointVo. The response step then either fills the grid or shows an empty-state image. Tapping a
 * grid cell opens IndexPointProductDetailActivity for that spec. The order and points links open
 * their screens only when an account is stored.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.PointAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.me.MeOrderActivity;
import com.example.a2.me.MePointActivity;
import com.example.a2.model.MMember;
import com.example.a2.model.PProductSpecs;
import com.example.a2.model.PointVo;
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

//积分兑换
public class IndexPointActivity extends BaseActivity {

    /**
     * Holds the last parsed result; it is set to null whenever parsing throws, and the response
     * handler treats null as a network error.
     */
    PointVo pointVo;

    TextView tv_name, tv_point, tv_status, tv_order, tv_see;
    ImageView img_tx, img_level, img_empty;
    RecyclerView list1;

    List<PProductSpecs> pProductSpecsList;

    /**
     * An empty string means no stored account; load still runs with it, so the request is sent
     * with an empty account value.
     */
    String account = "";

    /**
     * Stays null when the server sends a JSON null for mMember, which keeps setValue from being
     * called.
     */
    MMember mMember=null;

    PointAdapter pointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_point);

        //顶部
        TitleBar mTitleBar =  findViewById(R.id.mTitleBar);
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

        img_empty = findViewById(R.id.img_empty);

        img_level = findViewById(R.id.img_level);
        img_tx = findViewById(R.id.img_tx);
        tv_name = findViewById(R.id.tv_name);
        tv_point = findViewById(R.id.tv_point);
        tv_status = findViewById(R.id.tv_status);
        tv_order = findViewById(R.id.tv_order);
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty account means nothing was stored at login, so the user gets the "未登录"
                // toast instead of a new screen.
                if(account.equals("") || account==null) {
                    showToastFailure("未登录");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("type", "0");
                    intent.setClass(IndexPointActivity.this, MeOrderActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_see = findViewById(R.id.tv_see);
        tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(account.equals("") || account==null) {
                    showToastFailure("未登录");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(IndexPointActivity.this, MePointActivity.class);
                    startActivity(intent);
                }
            }
        });

        list1=findViewById(R.id.list1);
// 设置一个三列的网格布局LayoutManager
        list1.setLayoutManager(new GridLayoutManager(this,3));
        list1.addItemDecoration( new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this,R.color.line)));

        // getParam returns an Object, so it is compared with "" first; any non-empty stored value
        // counts as logged in and is then turned into the account string.
        Object tel= SharedPreferencesUtils.getParam(this, "account", "");
        if(!tel.equals("")) {
            account= SharedPreferencesUtils.getParam(this, "account","").toString();
            Log.d("kkx", "account:===>>>>" + account);
        }
        // Called even without an account; the empty-state handling in the response covers a result
        // with no specs.
        load(account);

    }

    /**
     * Fills the header from the member: the account goes into tv_name, the points into tv_point
     * and the name into tv_status.
     */
    public void setValue(MMember member){
        tv_name.setText(member.getAccount());
        tv_point.setText(member.getPoint());
        tv_status.setText(member.getName());

        // The avatar is always the bundled me_img resource; nothing from the member is used for
        // it.
        img_tx.setImageResource(R.mipmap.me_img);//设置头像
    }

    public void load(String account){
        //远程加载数据信息
        String url="https://api.example/api/api/index/point/data?account=" + account;
        OkHttpUtil.okHttpGet(url, new CallBackUtil<PointVo>() {
            @Override
            public PointVo onParseResponse(Call call, Response response) {

                JSONObject obj = null;
                try {
                    // The OkHttp body can be read only once, so the text is kept in out for both
                    // parsing and logging.
                    String out = response.body().string();
                    obj = new JSONObject(out);
                    Log.d("kkx", out);
                    JSONObject dataObj = obj.getJSONObject("data");
                    Log.d("kkx", dataObj.get("mMember").toString());

                    // org.json returns JSONObject.NULL for a JSON null, and its toString is
                    // "null", so this test skips Gson when the server sent no member.
                    if(!dataObj.get("mMember").toString().equals("null")){
                        mMember = new Gson().fromJson(dataObj.getJSONObject("mMember").toString(), MMember.class);
                    }

                    // getJSONArray throws if the key is missing, which ends in the catch below. An
                    // empty array leaves pProductSpecsList unchanged, so on a first load it stays
                    // null and the empty image is shown.
                    JSONArray specsListObj = dataObj.getJSONArray("pProductSpecsList");
                    if(specsListObj.length()>0) {
                        pProductSpecsList = new Gson().fromJson(specsListObj.toString(), new TypeToken<List<PProductSpecs>>() {}.getType());
                    }

                    pointVo = new PointVo(mMember,  pProductSpecsList);

                }catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as a missing "data" object or malformed JSON, makes
                    // the result null.
                    pointVo = null;
                }
                return pointVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexPointActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(PointVo pointVo) {
                //判断数据是否合法
                if(pointVo==null) {
                    Toast.makeText(IndexPointActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }

                // mMember is assigned in the same parse that built pointVo, so it is non-null only
                // when the server sent a member.
                if(mMember!=null) {
                    //调用设置信息方法
                    setValue(pointVo.getmMember());
                }

                if(pointVo.getpProductSpecsList()!=null){
                    if(pointVo.getpProductSpecsList().size()>0) {

                        // A new adapter is built on each successful response, so the grid always
                        // reflects the latest list.
                        pointAdapter = new PointAdapter(pointVo.getpProductSpecsList(), IndexPointActivity.this);
                        list1.setAdapter(pointAdapter);
                        //为RecyclerView设置Item点击监听事件
                        pointAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The clicked position indexes the field pProductSpecsList, the
                                // list the adapter was built from in the same response.
                                PProductSpecs pProductSpecs = pProductSpecsList.get(position);
                                Intent intent = new Intent();
                                intent.setClass(IndexPointActivity.this, IndexPointProductDetailActivity.class);
                                // IndexPointProductDetailActivity reads these three keys with
                                // getStringExtra.
                                intent.putExtra("productId", pProductSpecs.getProductId());
                                intent.putExtra("specsId", pProductSpecs.getId());
                                intent.putExtra("specsName", pProductSpecs.getName());
                                Log.d("kkx", "[Product] productId:" + pProductSpecs.getProductCategoryId()+"--specsId:"+pProductSpecs.getId()+"--"+ pProductSpecs.getName());
                                startActivity(intent);
                            }
                        });
                        // A non-empty list shows the grid and hides the empty image; both other
                        // branches do the reverse.
                        list1.setVisibility(View.VISIBLE);
                        img_empty.setVisibility(View.GONE);
                    }else {
                        list1.setVisibility(View.GONE);
                        img_empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    list1.setVisibility(View.GONE);
                    img_empty.setVisibility(View.VISIBLE);
                }


            }
        });
    }

}
