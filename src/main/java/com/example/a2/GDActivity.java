/*
 * Shows a map centred on a fixed point with a titled marker, asks for fine-location permission
 * and, once it is held, requests a single high-accuracy position fix whose result is only logged.
 * onCreate also opens a driving-route page between two fixed points, whatever the permission
 * outcome. The map view needs the activity's lifecycle calls passed on to it, which the onResume,
 * onPause, onSaveInstanceState and onDestroy overrides do. startLocation runs from onCreate when
 * permission is already granted, or from onRequestPermissionsResult after the user grants it under
 * request code 200.
 */
package com.example.a2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;

/**
 * 配置和显示
 */
public class GDActivity extends Activity implements AMapLocationListener {
    MapView mapView = null;
    /*声明AMapLocationClient类对象*/
    public AMapLocationClient mLocationClient = null;
    /*声明AMapLocationClientOption对象*/
    public AMapLocationClientOption option = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        Log.d("kkx", "Gd...");
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState); // 此方法必须调用
        AMap map = mapView.getMap();
        // Zoom is set first and the centre second, as two separate camera moves without animation.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(15);
        map.moveCamera(cu);
        LatLng latlng = new LatLng(36.65301741173746, 117.0734826114803);
        CameraUpdate cu2 = CameraUpdateFactory.changeLatLng(latlng);
        map.moveCamera(cu2);
        // showInfoWindow opens the marker's title bubble at once, without a tap.
        map.addMarker(new MarkerOptions().position(latlng).title("样本企业"))
                .showInfoWindow();

        //先判断我们有没有获取到GPS定位的权限
        int selfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            // 未授予权限，申请权限，第一个参数其实是一个数组，我们可以有多个权限，第二个参数则为设置此权限请求回调的 requestCode
            String Permission[] = {Manifest.permission.ACCESS_FINE_LOCATION};
            // 200 must match the code checked in onRequestPermissionsResult, or a grant would
            // never start location.
            ActivityCompat.requestPermissions(this, Permission, 200);
        } else {
            Toast.makeText(this, "已开启定位权限", Toast.LENGTH_LONG).show();
            startLocation();
        }
        // Runs on both branches, so the route page opens even while the permission request is
        // still pending.
        showRoute();
    }

    /**
     * 显示路线
     */
    public void showRoute() {
        //构造Poi对象
        Poi start = new Poi("北京首都机场", new LatLng(40.080525, 116.603039), "B000A28DAE");
        Poi end = new Poi("北京大学", new LatLng(39.941823, 116.426319), "B000A816R6");
        //根据Poi构建路线查询页面信息
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
        //启动页面
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
    }

    /**
     * 1.开启定位
     * 开启定位服务
     */
    public void startLocation() {
        //声明mLocationClient对象的核心代码如下：
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        if (mLocationClient != null) {
            Log.d("kkx", "init mLocationClient");
            //初始化定位参数
            option = new AMapLocationClientOption();
            //是否只定位一次,默认为false
            option.setOnceLocation(true);
            //设置定位模式为AMapLocationMode。Hight_Accuracy,高精度模式。AMapLocationMode.Device_Sensors,仅设备模式  AMapLocationMode.Battery_Saving ,低功耗模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(option);
            //停止定位
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
            Log.d("kkx", "开启正常...");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override calls super first and then the same-named method on the map
        // view.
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

    /**
     * 2.高德回调方法
     * 定位成功后回调函数
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Both values are only written to the log; nothing on screen changes.
        Log.d("kkx", amapLocation.toString());
        Log.d("kkx", amapLocation.getAddress());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果是在申请权限时的返回
        if (requestCode == 200) {
            //PermissionGranted 表示 权限已被授予
            //PermissionDenied  表示 权限已被拒绝
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("kkx", "startLocation");
                startLocation();
            } else {
                Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }
}
