/*
 * Shows the car models under one series: the series and brand details come from the launching
 * intent, the screen is titled with the series name, and the model list is requested for the
 * received id. The reply is parsed from the JSON path result.list into CarType objects, stored in
 * a field and passed to onResponse, which fills the list or shows an error toast. Tapping a row
 * opens CarSubmitActivity with that model's id, name, logo and price plus the brand and series
 * names.
 */
package com.example.a2.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.CarTypeNoAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.CarType;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypeActivity extends Activity {

    private SpinKitView spin_kit;
    private RecyclerView recyclerView;

    private List<CarType> carTypeList;
    private CarTypeNoAdapter carTypeNoAdapter;

    /**
     * Filled from intent extras in onCreate; id is the parent id for the request, and brand and
     * fullName are passed on to CarSubmitActivity.
     */
    private String brand,fullName,id,group,groupName,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_type_no);

        spin_kit = findViewById(R.id.spin_kit);

        // An absent extra comes back as null, so a missing fullName makes the title read "null -
        // 车型" through string concatenation.
        Intent intent = getIntent();
        brand = intent.getStringExtra("brand");  //品牌名称
        group = intent.getStringExtra("group");
        groupName = intent.getStringExtra("groupName");
        id = intent.getStringExtra("id");  //品牌id
        name = intent.getStringExtra("name");
        fullName = intent.getStringExtra("fullName");  //车系名称

        //titleBar
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitle(fullName + " - 车型");
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back button closes this screen without setting a result.
                finish();
            }
            @Override
            public void onTitleClick(View v) {
            }
            @Override
            public void onRightClick(View v) {
            }
        });

        recyclerView = findViewById(R.id.list1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,1, ContextCompat.getColor(this, R.color.line))
        );

        // The list has no adapter until the reply arrives, so it stays empty while the spinner
        // shows.
        initData(id);

    }

    public void initData(String parentId) {
        spin_kit.setVisibility(View.VISIBLE);
        // The id is appended as the parentId query value, so a null id is sent as the text "null".
        OkHttpUtil.okHttpGet("https://carservice.example/api/" + "/api/car/carList?parentId=" + parentId, new CallBackUtil<List<CarType>>() {
            @Override
            public List<CarType> onParseResponse(Call call, Response response) {
                try {
                    // Any failure here, such as a body that is not JSON or a missing result or
                    // list key, is caught and printed, and the method returns whatever carTypeList
                    // holds; on the single call from onCreate that is still null, which onResponse
                    // reports as an interface error.
                    String res = response.body().string();
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONArray list = result.getJSONArray("list");
                    if (list != null) {
                        carTypeList = new Gson().fromJson(list.toString(), new TypeToken<List<CarType>>() {}.getType());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return carTypeList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                spin_kit.setVisibility(View.GONE);
                Toast.makeText(CarTypeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(List<CarType> carTypeList) {

                // The spinner is hidden on both outcomes, so it does not stay up after the request
                // ends.
                spin_kit.setVisibility(View.GONE);
                // Null (an unreadable reply) leaves the list empty and says so.
                if (carTypeList != null) {
                    carTypeNoAdapter = new CarTypeNoAdapter(carTypeList,CarTypeActivity.this);
                    recyclerView.setAdapter(carTypeNoAdapter);

                    carTypeNoAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // This carTypeList is the onResponse parameter, not the field, so the
                            // position indexes the same list the adapter was built from.
                            CarType carType = carTypeList.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("carId", carType.getId());//车型Id
                            intent.putExtra("brand", brand);
                            intent.putExtra("fullName", fullName);
                            intent.putExtra("type", carType.getName());
                            intent.putExtra("logo", carType.getLogo());
                            intent.putExtra("price", carType.getPrice());
                            intent.setClass(CarTypeActivity.this, CarSubmitActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(CarTypeActivity.this, "接口异常，请联系管理员", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
