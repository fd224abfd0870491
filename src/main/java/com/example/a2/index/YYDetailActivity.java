/*
 * Shows one shop's details, its service list and a map marker, and offers dialing and route
 * navigation. onCreate takes the shop id from the intent. It gets the user's coordinates from the
 * cache or, if none are cached, from a one-shot AMap location request, asking for permission
 * first. It then builds the views, starts load and attaches the MapView. The load callback fills
 * the screen through setValue and the service adapter. zb, currentAddressName and shopZb are
 * shared with goGd, which needs both the user's and the shop's positions to open the route page.
 */
package com.example.a2.index;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.adapter.YYDetailAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.model.DShop;
import com.example.a2.model.DShopServer;
import com.example.a2.model.DShopVo;
import com.example.a2.model.Simple;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYDetailActivity extends Activity implements View.OnClickListener,AMapLocationListener {

    RecyclerView list1;   //数据列表
    private MaterialRatingBar rating_star;
    private ImageView imageViewBack, img_yy_pt, img_map;
    private Button btnCall;
    private TextView tv_name, tv_address, tv_range;
    private RelativeLayout re_empty;
    /**
     * User position as "longitude,latitude", set from the cache or from onLocationChanged; it
     * stays null when neither has supplied one, which goGd checks.
     */
    private String zb;
    private List<Simple> simples;
    /**
     * shopId comes from the intent; shopName, shopZb and phoneNum are filled by setValue for the
     * click handlers, and shopZb uses the same longitude,latitude order as zb.
     */
    private String shopId = "";
    private String shopName = "";
    private String shopZb = "";
    private String phoneNum = "";
    private String currentAddressName;

    DShopVo dShopVo = null;
    DShop dShop = null;
    /**
     * Stays null when the server sends an empty service array, which onResponse turns into the
     * empty view.
     */
    List<DShopServer> dShopServerList;
    YYDetailAdapter yyDetailAdapter = null;
    MapView mapView = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption option = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_yy_deatil);

        // The id YYActivity puts in the intent when a row is tapped.
        shopId = getIntent().getStringExtra("shopId");
        //1.先从定位缓存中获取当前定位信息
        if (!SharedPreferencesUtils.getParam(this, "zb", "").equals("")) {
            zb = SharedPreferencesUtils.getParam(this, "zb", "").toString();
            currentAddressName = SharedPreferencesUtils.getParam(this, "aoiName", "").toString();
        } else {
            // Runs only when no coordinates are cached; a fix, if any, arrives later in
            // onLocationChanged.
            getLocation();
        }

        Log.d("kkx", "缓存中的ZB: " + zb);

        simples = new ArrayList<>();
        //===============================初始化界面==================================
        initView();
        load(shopId);
        mapView =findViewById(R.id.map);
        // MapView needs its lifecycle forwarded: this call and the overrides at the end pass
        // onCreate, onResume, onPause, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(savedInstanceState);

    }

    private void initView() {
        img_yy_pt = findViewById(R.id.img_yy_pt);
        tv_name = findViewById(R.id.tv_name);
        rating_star = findViewById(R.id.rating_star);
        tv_address = findViewById(R.id.tv_address);
        tv_range = findViewById(R.id.tv_range);
        imageViewBack = findViewById(R.id.img_back);
        btnCall = findViewById(R.id.btn_call);
        re_empty = findViewById(R.id.re_empty);
        img_map = findViewById(R.id.img_map);
        list1 = findViewById(R.id.list1);
        //给RecyclerView设置布局管理器
        list1.setLayoutManager(new LinearLayoutManager(this));
        //设置recyclerView下划线的高度为1px
        list1.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));

        imageViewBack.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        img_map.setOnClickListener(this);
    }

    /**
     * The camera zooms to level 15, centres on the point at latitude and longitude and opens the
     * marker's info window showing the title.
     */
    public void initMap(double latitude, double longitude,String TitleName) {
        AMap aMap = mapView.getMap();
        float zoom = 15;
        // Zoom and centre are two separate camera moves, both applied at once without animation.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

        LatLng markerLastPoint = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerLastPoint));
        MarkerOptions endMarkerOption = new MarkerOptions()
                .position(markerLastPoint)
                .title(TitleName);
        Marker marker = aMap.addMarker(endMarkerOption);
        marker.showInfoWindow();
    }

    public void getLocation() {
        //动态获取定位权限
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        //如果没有定位权限，则去动态申请,否则就创建定位客户端
        if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {  //没有权限，去申请
            // Request code 200 is matched in onRequestPermissionsResult, which starts location
            // only on grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);  //申请定位权限，并设置申请码
        } else {
            startLocation();  //创建定位客户端
        }
    }

    //====================================开始定位=========================================
    public void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        if (mLocationClient != null) {
            Log.d("kkx", "init mLocationClient");
            // Single-shot mode means the listener gets one result rather than continuous updates.
            option = new AMapLocationClientOption();
            //设置为单次定位
            option.setOnceLocation(true);
            //设置定位模式为高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(option);
            //先停止之前的定位
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Copies phone, name and coordinates into fields for the click handlers, fills the text views
     * and the photo, then either hides the map or places the marker. The level string is parsed as
     * a float, e.g. "4.5" shows four and a half stars.
     */
    public void setValue(DShop dShop) {
        phoneNum = dShop.getTelPhone();
        shopName = dShop.getName();
        shopZb = dShop.getZb();

        tv_name.setText(dShop.getName());
        tv_address.setText(dShop.getAddress());
        rating_star.setRating(Float.parseFloat(dShop.getLevel()));
        tv_range.setText(dShop.getExt10());
        //先配置一些文件读取图片的属性
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)//占位图
                .error(R.mipmap.empty1)//异常占位图
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);//缓存策略   不缓存

        Glide.with(this)
                .load(dShop.getPhoto())
                .apply(options)
                .into(img_yy_pt);

        // A shop with no coordinates gets no map at all.
        if (dShop.getZb() == null || dShop.getZb().equals("")) {
            mapView.setVisibility(View.GONE);
        } else {
            // Coordinates are stored as "longitude,latitude", so index 1 is the latitude; e.g.
            // "116.4,39.9" centres at latitude 39.9, longitude 116.4.
            String[] zb = dShop.getZb().split(",");
            if (zb.length > 0) {
                initMap(Double.parseDouble(zb[1]), Double.parseDouble(zb[0]),dShop.getName());  //纬度在前，经度在后
            }
        }
    }

    //===========================加载商店信息=================================
    public void load(String shopId) {
        // The request sends the user's coordinates in zb along with the shop id.
        Log.d("kkx", "shopId:" + shopId);
        OkHttpUtil.okHttpGet("https://api.example/api/api/index/yy/info?shopId=" + shopId + "&zb=" + zb, new CallBackUtil<DShopVo>() {
            @Override
            public DShopVo onParseResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    Log.d("kkx", json);
                    JSONObject obj = new JSONObject(json);
                    JSONObject objData = obj.getJSONObject("data");

                    // data holds the shop under dShop and its services under dShopServerList; a
                    // missing key throws, the whole result becomes null, and onResponse then fills
                    // nothing.
                    JSONObject objdShop = objData.getJSONObject("dShop");
                    dShop = new Gson().fromJson(objdShop.toString(), DShop.class);

                    JSONArray jsonArray = objData.getJSONArray("dShopServerList");
                    // An empty array leaves dShopServerList unchanged, so it is null on a first
                    // load.
                    if(jsonArray.length()>0){
                        dShopServerList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DShopServer>>() {
                        }.getType());
                    }

                    dShopVo = new DShopVo(dShop, dShopServerList);
                } catch (Exception e) {
                    e.printStackTrace();
                    dShopVo = null;
                }
                return dShopVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast toast = Toast.makeText(YYDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onResponse(DShopVo response) {
                // A null result leaves the views as laid out and shows no toast, unlike a network
                // failure.
                if (response != null) {
                    dShop = response.getdShop();
                    setValue(dShop);
                    dShopServerList = response.getdShopServerList();
                    if (dShopServerList != null) {
                        // Service rows are appended to simples, then a new adapter is set on the
                        // list.
                        re_empty.setVisibility(View.GONE);
                        for (int i = 0; i < dShopServerList.size(); i++) {
                            DShopServer dShopServer = dShopServerList.get(i);
                            Simple simple = new Simple(dShopServer.getServiceName()
                                    , dShopServer.getImg(), dShopServer.getPrice(),
                                    dShopServer.getOldPrice(), dShopServer.getContent());
                            simples.add(simple);
                        }
                        yyDetailAdapter = new YYDetailAdapter(simples, getApplicationContext());
                        list1.setAdapter(yyDetailAdapter);
                    } else {
                        re_empty.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the call button, the back arrow and the map image register this listener in
        // initView.
        switch (v.getId()) {
            case R.id.btn_call:
                callPhone();//拨打电话
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_map:
                goGd();
                break;
        }
    }

    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Opens the AMap route page in driving mode, from the user's position to the shop's. Both
     * strings are "longitude,latitude", so each is split and its parts are swapped into
     * LatLng(latitude, longitude).
     */
    public void goGd() {
        // No route before the shop's position has loaded, or for a shop without one.
        if (shopZb == null || shopZb.equals("")) {
            return;
        }
        // zb is null when neither the cache nor a location fix has supplied it, e.g. after
        // permission was denied.
        if (zb == null) {
            Toast.makeText(this, "获取地理位置授权失败，请开启", Toast.LENGTH_LONG).show();
            return;
        }

        //跳转到高德地图导航界面
        String[] zbArray = zb.split(",");
        String[] shopArray = shopZb.split(",");
        //起点
        Poi start = new Poi(currentAddressName, new LatLng(Double.parseDouble(zbArray[1]), Double.parseDouble(zbArray[0])), "");
        //终点
        Poi end = new Poi(shopName, new LatLng(Double.parseDouble(shopArray[1]), Double.parseDouble(shopArray[0])), "");

        // The second argument is the waypoint list, left empty for a direct route.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
        //启动地图路径界面
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d("kkx", "=============== onLocationChanged 定位回传===============");
        Log.d("kkx", aMapLocation.toString());
        Log.d("kkx", aMapLocation.getAddress());
        // A failed fix (no signal, service off) carries no position.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        // Longitude comes first to match the cached format and the order that goGd splits on; the
        // value lives only in this activity and is not written back to the cache.
        zb = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        currentAddressName = aMapLocation.getAoiName();
        Log.d("kkx", zb + "--" + currentAddressName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code used in getLocation.
        if (requestCode == 200) {
            //定位权限申请结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意定位权限
                Log.d("kkx", "startLocation");
                // Location starts only after a grant; a denial leaves zb null, so goGd later shows
                // its toast.
                startLocation();
            } else {
                //用户拒绝定位权限
                Toast toast = Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is null when location never started because the coordinates were cached,
        // hence the check below.
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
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
