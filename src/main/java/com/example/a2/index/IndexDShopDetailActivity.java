/*
 * Shows one shop's detail page. onCreate reads the shop id from the intent and the user's
 * coordinates from saved preferences, or starts a one-shot location fix. load then fetches the
 * shop, its categories and its products, and fills the header and both lists. Tapping a category
 * calls loadSecond to refill the product list, and tapping a product opens ProductDetailActivity.
 * The coordinate strings zb and shopZb, with phoneNum and shopName, are shared state written by
 * onLocationChanged and setValue and read by goGd and callPhone, so navigating and dialing have
 * data only after the detail has loaded.
 */
package com.example.a2.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.LatLng;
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
import com.example.a2.adapter.CategoryLeftAdapter;
import com.example.a2.adapter.IndexShopDetailAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.CategoryBo;
import com.example.a2.model.DShop;
import com.example.a2.model.DShopBo;
import com.example.a2.model.PProductSpecs;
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

/**
 * Serves as its own click listener for the back, map and phone icons, and as the listener that
 * receives the one-shot location fix.
 */
public class IndexDShopDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout re_empty;
    private LinearLayout lin_data;
    private ImageView img_back;
    private TextView tv_name;
    private MaterialRatingBar rating_star;
    private ImageView img_yy_pt;
    private TextView tv_address;
    private ImageView img_map;
    private ImageView img_phone;
    private TextView tv_range;
    /**
     * list1 shows the category names through leftAdapter, and list2 shows the products through
     * indexShopDetailAdapter.
     */
    RecyclerView list1,list2;
    CategoryLeftAdapter leftAdapter;
    IndexShopDetailAdapter indexShopDetailAdapter;
    DShopBo dShopBo;
    DShop dShop;
    /**
     * Both lists are filled from the parsed responses; the product list is replaced whenever
     * loadSecond parses a category's products.
     */
    List<CategoryBo> categoryBoList;
    List<PProductSpecs> pProductSpecsList;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption option = null;
    /**
     * The user's position as "longitude,latitude", taken from preferences or written by
     * onLocationChanged; goGd splits it on the comma.
     */
    private String zb;
    private String currentAddressName;
    /**
     * shopName, shopZb and phoneNum stay empty until setValue copies them from the loaded shop.
     */
    private String shopId = "";
    private String shopName = "";
    private String shopZb = "";
    private String phoneNum = "";

    /**
     * Rows handed to the two adapters. The product rows are built in the same order as
     * pProductSpecsList, so a tapped row position also indexes that list.
     */
    private List<Simple> simpleCategoryList = new ArrayList<>();
    private List<Simple> simpleProductList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_shop_detail);
        shopId = getIntent().getStringExtra("shopId");
        // A saved non-empty coordinate skips the location fix. Otherwise getLocation asks for
        // permission or starts the fix, and the result reaches zb later through onLocationChanged.
        if(!SharedPreferencesUtils.getParam(this,"zb","").equals("")){
            zb = SharedPreferencesUtils.getParam(this,"zb","").toString();
            currentAddressName = SharedPreferencesUtils.getParam(this,"aoiName","").toString();
        }else {
            getLocation();
        }
        Log.d("kkx","shopId===>>>>:"+shopId);
        // initView runs before load because the load callbacks write into the views it binds.
        initView();
        load(shopId);

    }

    public void initView(){
        img_back = findViewById(R.id.img_back);
        tv_name = findViewById(R.id.tv_name);
        rating_star = findViewById(R.id.rating_star);
        img_yy_pt = findViewById(R.id.img_yy_pt);
        tv_address = findViewById(R.id.tv_address);
        img_map = findViewById(R.id.img_map);
        img_phone = findViewById(R.id.img_phone);
        tv_range = findViewById(R.id.tv_range);
        list1 = findViewById(R.id.list1);
        //为RecyclerView设置其显示模式
        list1.setLayoutManager(new LinearLayoutManager(this));
        //为RecyclerView添加自定义的间隔线（装饰项）
        list1.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        list2 = findViewById(R.id.list2);
        //为RecyclerView设置其显示模式
        list2.setLayoutManager(new LinearLayoutManager(this));
        //为RecyclerView添加自定义的间隔线（装饰项）
        list2.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        re_empty = findViewById(R.id.re_empty);
        lin_data = findViewById(R.id.lin_data);

        // All three icons route to onClick, which tells them apart by view id.
        img_back.setOnClickListener(this);
        img_map.setOnClickListener(this);
        img_phone.setOnClickListener(this);
    }

    /**
     * Fills the header and keeps the phone, name and coordinates that callPhone and goGd read
     * later.
     */
    public void setValue(DShop myShop,String range){

        phoneNum = myShop.getTelPhone();
        shopName =  myShop.getName();
        shopZb =  myShop.getZb();

        tv_name.setText(myShop.getName());
        tv_address.setText(myShop.getAddress());
        // The level must be a numeric string; a null level throws NullPointerException and other
        // text throws NumberFormatException.
        rating_star.setRating(Float.parseFloat(myShop.getLevel()));
        tv_range.setText(range);

        // Shows the placeholder while the photo loads and the same image if loading fails, and
        // turns off disk caching, so the photo is fetched again rather than read from disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.empty1)
                .error(R.mipmap.empty1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE); //缓存策略

        Glide.with(this).load(myShop.getPhoto()).apply(options).into(img_yy_pt);

    }

    public void load(String shopId){

        // Sends the shop id with the user's coordinates; the response supplies the range text
        // shown in tv_range along with the shop, categories and products.
        OkHttpUtil.okHttpGet("https://api.shop.example/api/api/index/shop/detail?shopId="+shopId+"&zb="+zb, new CallBackUtil<DShopBo>() {

            @Override
            public DShopBo onParseResponse(Call call, Response response) {

                try{
                    String dataJson = response.body().string();
                    Log.d("kkx",dataJson);
                    // Expects a root object whose "data" holds "dShop", "range", "categoryBoList"
                    // and "pProductList"; any missing key throws and lands in the catch.
                    JSONObject jsonObject = new JSONObject(dataJson);
                    JSONObject dataRoot = jsonObject.getJSONObject("data");
                    JSONObject dShopJson = dataRoot.getJSONObject("dShop");
                    dShop = new Gson().fromJson(dShopJson.toString(),DShop.class);
                    String range = dataRoot.getString("range");
                    JSONArray categoryBoListJson = dataRoot.getJSONArray("categoryBoList");
                    // An empty array leaves the field unchanged, so on the first load it stays
                    // null. For example, zero categories give a null categoryBoList, and
                    // onResponse then shows the empty view.
                    if(categoryBoListJson.length()>0)
                        categoryBoList = new Gson().fromJson(categoryBoListJson.toString(),new TypeToken<List<CategoryBo>>() {}.getType());

                    JSONArray pProductSpecsListJson = dataRoot.getJSONArray("pProductList");
                    if(pProductSpecsListJson.length()>0)
                        pProductSpecsList = new Gson().fromJson(pProductSpecsListJson.toString(),new TypeToken<List<PProductSpecs>>() {}.getType());
                    dShopBo = new DShopBo(dShop,range,categoryBoList,pProductSpecsList);

                }catch (Exception e){
                    e.printStackTrace();
                    // Any parse failure returns null, and onResponse then leaves the page
                    // untouched.
                    dShopBo = null;
                }
                return dShopBo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexDShopDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(DShopBo response) {
                if(response!=null){
                    //得到对象

                    dShop = response.getdShop();
                    setValue(dShop,response.getRange());
                    //分类列表
                    categoryBoList = response.getCategoryBoList();

                    // A null category list hides the data area and shows the empty view. The
                    // product list below is still built.
                    if(categoryBoList==null){
                        lin_data.setVisibility(View.GONE);
                        re_empty.setVisibility(View.VISIBLE);
                    }else {
                        if(categoryBoList.size()>0){

                            // Each category becomes a row holding its pid as the id, and that id
                            // later goes to loadSecond.
                            for(int i=0;i<categoryBoList.size();i++){

                                CategoryBo categoryBo = categoryBoList.get(i);

                                Simple simple = new Simple(categoryBo.getPid(),categoryBo.getName());
                                Log.d("kkx",simple.getId()+"--"+simple.getName());
                                simpleCategoryList.add(simple);
                            }

                            leftAdapter = new CategoryLeftAdapter(simpleCategoryList,getApplicationContext());
                            list1.setAdapter(leftAdapter);

                            leftAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    // Marks the tapped row as selected and redraws the list so the
                                    // highlight moves.
                                    leftAdapter.setmPosition(position);
                                    leftAdapter.notifyDataSetChanged();
                                    // Clears the shown products only when list2 currently has
                                    // rows, before the chosen category's products are requested.
                                    if(list2.getChildCount()>0){
                                        simpleProductList.clear();
                                        indexShopDetailAdapter.notifyDataSetChanged();
                                    }

                                    String ccId = simpleCategoryList.get(position).getId();
                                    Log.d("kkx","ccId===>>>>:"+ccId);
                                    // The category id read here is the pid stored when the row was
                                    // built.
                                    loadSecond(ccId);
                                }
                            });
                        }
                    }

                    pProductSpecsList = response.getpProductList();
                    if(pProductSpecsList!=null){

                        for(int i=0;i<pProductSpecsList.size();i++){

                            PProductSpecs product = pProductSpecsList.get(i);
                            // The empty fifth argument is passed as it stands; the spec id is kept
                            // as the last field.
                            Simple simple = new Simple(product.getProductId(),product.getProductName(),product.getProductImg(),product.getPrice(),"",product.getProductTag(),product.getId());
                            simpleProductList.add(simple);

                        }
                    }
                    Log.d("kkx","simpleProductList.size():=======>>>>"+simpleProductList.size());

                    // A new adapter and listener are attached on each load instead of notifying
                    // the old one.
                    indexShopDetailAdapter = new IndexShopDetailAdapter(simpleProductList,getApplicationContext());
                    list2.setAdapter(indexShopDetailAdapter);
                    indexShopDetailAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes pProductSpecsList directly, which works because
                            // the rows were built from that list in the same order.
                            PProductSpecs sku = pProductSpecsList.get(position);
                            Intent intent = new Intent();
                            intent.setClass(IndexDShopDetailActivity.this, ProductDetailActivity.class);
                            intent.putExtra("productId",sku.getProductId());
                            intent.putExtra("specsId",sku.getId());
                            intent.putExtra("specsName",sku.getName());
                            Log.d("kkx","[Product] productId:"+sku.getProductCategoryId() + "--specsId:" + sku.getId() + "--" + sku.getName());
                            startActivity(intent);
                        }
                    });

                }
            }
        });
    }

    public void loadSecond(String categoryId){
        Log.d("kkx","categoryId:===>>>>"+categoryId);
        // Fetches the products of one category for this shop; the response "data" must be a JSON
        // array.
        OkHttpUtil.okHttpGet("https://api.shop.example/api/api/index/shop/getProductByOneCategoryForList?categoryId="+categoryId+"&shopId="+shopId, new CallBackUtil<List<PProductSpecs>>() {


            @Override
            public List<PProductSpecs> onParseResponse(Call call, Response response) {

                try{
                    String dataJson = response.body().string();
                    Log.d("kkx",dataJson);
                    JSONObject jsonObject = new JSONObject(dataJson);
                    JSONArray dataRoot = jsonObject.getJSONArray("data");
                    // Writes the shared field directly, so onResponse and the product click
                    // handler both read this new list.
                    pProductSpecsList = new Gson().fromJson(dataRoot.toString(),new TypeToken<List<PProductSpecs>>() {}.getType());

                }catch (Exception e){
                    // A parse failure sets the field to null, so onResponse shows nothing and
                    // leaves the list as it was.
                    pProductSpecsList = null;
                }
                return pProductSpecsList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexDShopDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(List<PProductSpecs> response) {
                Log.d("kkx","response-out:"+(response==null));
                if(response!=null){

                    // The response passed in and pProductSpecsList are the same object here,
                    // because onParseResponse returned the field.
                    if(pProductSpecsList!=null){

                        for(int i=0;i<pProductSpecsList.size();i++){

                            PProductSpecs product = pProductSpecsList.get(i);
                            Simple simple = new Simple(product.getProductId(),product.getProductName(),product.getProductImg(),product.getPrice(),"",product.getProductTag(),product.getId());
                            // Rows are appended to simpleProductList, which the category click
                            // empties beforehand when list2 has rows.
                            simpleProductList.add(simple);

                        }
                    }
                    Log.d("kkx","simpleProductList.size():=======>>>>"+simpleProductList.size());

                    // Replaces the adapter so its click listener reads the list loaded for this
                    // category.
                    indexShopDetailAdapter = new IndexShopDetailAdapter(simpleProductList,getApplicationContext());
                    list2.setAdapter(indexShopDetailAdapter);
                    indexShopDetailAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            PProductSpecs sku = pProductSpecsList.get(position);
                            Intent intent = new Intent();
                            intent.setClass(IndexDShopDetailActivity.this, ProductDetailActivity.class);
                            intent.putExtra("productId",sku.getProductId());
                            intent.putExtra("specsId",sku.getId());
                            intent.putExtra("specsName",sku.getName());
                            Log.d("kkx","[Product] productId:"+sku.getProductCategoryId() + "--specsId:" + sku.getId() + "--" + sku.getName());
                            startActivity(intent);
                        }
                    });

                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user places the call and
     * no call permission is needed.
     */
    public void callPhone(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    //调起高德导航路线页面
    public void goGd(){

        // Both strings must hold at least two comma-separated numbers. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException. The shop's
        // position comes with its detail, so there is no route before that.
        if(shopZb==null||shopZb.equals("")){
            return;
        }
        // The user's coordinate can be missing when no fix has arrived yet, for example if
        // location permission was refused.
        if(zb!=null&&!zb.equals("")){

            String[] cLatLong = zb.split(",");
            String[] sLatLong = shopZb.split(",");

            // The strings are "longitude,latitude", so index 1 is the latitude. For example,
            // "120.1,30.2" becomes LatLng(30.2, 120.1).
            Poi start = new Poi(currentAddressName, new LatLng(Double.parseDouble(cLatLong[1]),Double.parseDouble(cLatLong[0])), "");

            Poi end = new Poi(shopName, new LatLng(Double.parseDouble(sLatLong[1]),Double.parseDouble(sLatLong[0])), "");

            // The null middle argument means the driving route has no waypoint between the user
            // and the shop.
            AmapNaviParams params = new AmapNaviParams(start, null, end,AmapNaviType.DRIVER, AmapPageType.ROUTE);

            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
        }else {
            // Reached when the user's coordinate is still unknown, so no start point exists for
            // the route.
            showToastFailure("获取地理位置授权失败，请开启");
        }

    }

    //获取地理位置
    public void getLocation(){
        // When permission is missing, only the request (code 200) is made here, and location
        // starts from onRequestPermissionsResult once it is granted.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            //申请ACCESS_FINE_LOCATION权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
        }else {
            // Permission is already held, so the fix starts at once.
            startLocation();
        }
    }

    /**
     * Creates a new client on each call and sets this activity as its listener, so the result
     * arrives in onLocationChanged.
     */
    public void startLocation(){
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位监听
        mLocationClient.setLocationListener(this);
        if(mLocationClient != null){
            //给定位客户端对象设置定位参数
            Log.d("kkx", "init mLocationClient");
            option = new AMapLocationClientOption();
            //设置定位参数：单次定位
            option.setOnceLocation(true);
            // High accuracy lets the SDK use both GPS and network sources for the single fix.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
            mLocationClient.setLocationOption(option);
            //先停止再重新启动
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the page, the map icon opens the route and the phone icon opens the dialer.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_map:
                goGd();
                break;
            case R.id.img_phone:
                callPhone();
                break;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        Log.d("kkx","=============== onLocationChanged 定位回传===============");

        // These logs run before the error check, so they also fire for a failed fix.
        Log.d("kkx",aMapLocation.toString());
        Log.d("kkx",aMapLocation.getAddress());

        // A failed fix (no signal, service off) carries no position.
        if(aMapLocation.getErrorCode()!=0){
            return;
        }
        // Stored as longitude first. For example, longitude 120.1 and latitude 30.2 give
        // "120.1,30.2". The value stays in memory only, and the shop detail already requested is
        // not fetched again with it.
        zb = aMapLocation.getLongitude()+","+aMapLocation.getLatitude();
        currentAddressName = aMapLocation.getAoiName();

        Log.d("kkx",zb+"--"+currentAddressName);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code 200 matches the one passed in getLocation, and a denied or empty result
        // leaves zb unset.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location starts once the user grants the request made in getLocation.
        if(requestCode==200&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if startLocation ran; when the coordinate came from preferences
        // it stays null.
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
        }
    }
}
