/*
 * Shows the kinds listed under one car brand and opens the next screen for the tapped kind.
 * onCreate reads the brand id and name from the launching intent, puts the name in the title bar
 * and sets up a vertical list with a divider, then calls initData. initData fetches that brand's
 * kinds and parses the JSON array into CarNew objects. On success the spinner is hidden, a new
 * CarKindAdapter is bound, and a tap forwards the brand plus the tapped item's fields to
 * CarTypeActivity.
 */
package com.example.a2.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.CarKindAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.CarNew;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CarKindActivity extends Activity {

    private RecyclerView recyclerView;

    /**
     * Written only by onParseResponse, and returned from it as the parse result. If parsing
     * throws, it keeps its previous value, which is null on the first load, so the callback can
     * receive null.
     */
    private List<CarNew> carNewList = null;

    private CarKindAdapter carKindAdapter;

    private SpinKitView spin_kit;

    /**
     * Both come from the intent extras "id" and "name" and are null if an extra is absent; brand
     * is reused by the click handler.
     */
    String parentId;
    String brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_kind);
        //在初始化代码中添加监听

        spin_kit = findViewById(R.id.spin_kit);

        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button closes this screen and goes back to the caller.
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        Intent intent = getIntent();
        parentId = intent.getStringExtra("id");
        brand = intent.getStringExtra("name");
        Log.d("kkx", "parentId:" + parentId + "---" + brand);
        mTitleBar.setTitle(brand);

        recyclerView = findViewById(R.id.list1);
        //配置列表
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        // Called last, so the spinner and list already exist when the callbacks touch them.
        initData(parentId);
    }

    public void initData(String parentId) {
        spin_kit.setVisibility(View.VISIBLE);
        // The id is concatenated without encoding, so a null id becomes the text "null" in the
        // query.
        String url = "https://api.carshop.example/api/" + "/api/car/catType?parentId=" + parentId;

        OkHttpUtil.okHttpGet(url, new CallBackUtil<List<CarNew>>() {
            @Override
            public List<CarNew> onParseResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, which erasure would otherwise
                    // lose, so Gson builds CarNew objects and not maps.
                    carNewList = gson.fromJson(responseStr, new TypeToken<List<CarNew>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return carNewList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // The spinner is hidden on failure as well, so it does not keep spinning after the
                // error toast.
                spin_kit.setVisibility(View.GONE);
                Toast.makeText(CarKindActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(final List<CarNew> carNewList) {
                spin_kit.setVisibility(View.GONE);
                // A new adapter replaces any earlier one on each successful load.
                carKindAdapter = new CarKindAdapter(carNewList, CarKindActivity.this);
                recyclerView.setAdapter(carKindAdapter);

                carKindAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Indexes the list passed to onResponse, which shadows the field; position
                        // is the tapped row in that list.
                        CarNew cn = carNewList.get(position);
                        Intent intent = new Intent();

                        intent.putExtra("brand", brand);

                        intent.putExtra("group", cn.getGroupId());
                        intent.putExtra("groupName", cn.getGroup());
                        intent.putExtra("id", cn.getId());
                        intent.putExtra("name", cn.getName());
                        intent.putExtra("fullName", cn.getFullName());
                        // CarTypeActivity receives the extras brand, group, groupName, id, name
                        // and fullName.
                        intent.setClass(CarKindActivity.this, CarTypeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}
