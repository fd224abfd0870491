/*
 * Shows the company's name, phone and address from a common config endpoint, and a map marker at
 * its coordinates. The AMap `MapView` is created in `onCreate` and receives every lifecycle event
 * this activity gets, including destroy, resume, pause and state saving. `load` fetches the config
 * and parses the whole response body into a `TConfig`. `onResponse` fills the text views and, when
 * coordinates are present, splits them and calls `initMap` to zoom, centre and drop a titled
 * marker.
 */
package com.example.a2.me;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.a2.R;
import com.example.a2.model.TConfig;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MeAboutActivity extends Activity {
    TConfig tConfig = null;
    MapView mapView = null;

    TextView tv_cp_name,tv_cp_phone,tv_cp_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about);
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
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
        tv_cp_name = findViewById(R.id.tv_cp_name);
        tv_cp_phone = findViewById(R.id.tv_cp_phone);
        tv_cp_address = findViewById(R.id.tv_cp_address);
        mapView = findViewById(R.id.map);
        // The map view must receive `onCreate` with the saved state before it is used; `initMap`
        // later reads its map from it.
        mapView.onCreate(savedInstanceState);
        load();
    }
    /**
     * Takes latitude first (`zbY`) and longitude second (`zbX`) as strings; a non-numeric string
     * makes `Double.parseDouble` throw.
     */
    public void initMap(String zbY,String zbX,String title) {

        AMap aMap = mapView.getMap();
        // The zoom is set first and the camera is then centred on the point, so the map ends at
        // level 15 over the marker.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        LatLng latLng = new LatLng(Double.parseDouble(zbY),Double.parseDouble(zbX));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(title));
        // Opening the info window right away makes the company name visible without a tap.
        marker.showInfoWindow();

    }

    public void load(){
        OkHttpUtil.okHttpGet("https://api.example/api/api/common/config", new CallBackUtil<TConfig>() {
            @Override
            public TConfig onParseResponse(Call call, Response response) {
                try {
                    String resp = response.body().string();
                    Log.d("kkx",resp);
                    JSONObject object = new JSONObject(resp);
                    // The whole body is mapped onto `TConfig`, not a `data` sub-object; if parsing
                    // throws, `tConfig` keeps its earlier value, which is null on the first load.
                    tConfig = new Gson().fromJson(object.toString(), TConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return tConfig;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(MeAboutActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(TConfig response) {
                if(response != null){
                    tv_cp_name.setText(response.getCompanyName());
                    tv_cp_phone.setText(response.getPhone());
                    tv_cp_address.setText(response.getExt1());
                    if(response.getZb() != null){
                        // coordinates come as "longitude,latitude"
                        String[] itemArray = response.getZb().split(",");
                        // Index 1 is latitude and index 0 is longitude; for example "120.5,30.2"
                        // becomes `initMap("30.2", "120.5", name)`.
                        Log.d("kkx",itemArray[1] + "---" + itemArray[0]);
                        initMap(itemArray[1],itemArray[0],response.getCompanyName());
                    }

                }
            }
        });
    }

    /**
     * These overrides pass each activity lifecycle event on to the map view, which the AMap
     * `MapView` needs to manage its rendering and resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
