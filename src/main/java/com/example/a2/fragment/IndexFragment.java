/*
 * Builds the home screen fragment: onCreateView wires the header buttons, the banner and the
 * quick-action grid, then starts the privacy prompt, the version check, a location fix and the
 * data load. load fetches one JSON payload and, in its onResponse, fills the banner and the
 * product and car grids from lists that the click handlers later index into by position. Location
 * runs from startLocation through permission request 200 and onRequestPermissionsResult to
 * getLocation, and its result arrives in onLocationChanged, which writes the address into shared
 * preferences. reset empties the product and car lists so that a following load starts from empty
 * grids.
 */
package com.example.a2.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.a2.R;
import com.example.a2.WebActivity;
import com.example.a2.adapter.IndexCarAdapter;
import com.example.a2.adapter.IndexShopAdapter;
import com.example.a2.adapter.MeOrderAdapter;
import com.example.a2.car.CarSubmitActivity;
import com.example.a2.index.CategoryActivity;
import com.example.a2.index.ChargeActivity;
import com.example.a2.index.IndexDShopActivity;
import com.example.a2.index.IndexPointActivity;
import com.example.a2.index.IndexShareActivity;
import com.example.a2.index.ProductDetailActivity;
import com.example.a2.index.YYActivity;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.GBanner;
import com.example.a2.model.GHotCar;
import com.example.a2.model.IndexVo;
import com.example.a2.model.PProductSpecs;
import com.example.a2.model.Simple;
import com.example.a2.model.Version;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.A2Utils;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import update.UpdateAppUtils;

/**
 * Implements AMapLocationListener so that getLocation can register the fragment itself as the
 * receiver of the one-shot location result.
 */
public class IndexFragment extends Fragment implements AMapLocationListener {

    private Banner banner;
    /**
     * Filled twice per load: once by the parse step and again by onResponse from the returned
     * IndexVo; the banner adapter reads the second copy.
     */
    private List<GBanner> gBannerList;
    private List<PProductSpecs> pProductList;
    private List<GHotCar> gHotCarList;
    /**
     * Display rows handed to the adapters; load only appends to them, and the adapters keep these
     * same lists, so clear() in reset followed by notifyDataSetChanged empties the grids.
     */
    private List<Simple> products;
    private List<Simple> cars;
    private RecyclerView productRecycler;
    private RecyclerView carRecycler;
    TextView tv_location;
    RelativeLayout rel_share;
    RelativeLayout rel_pay;
    /**
     * Stays empty unless shared preferences hold a non-empty "account"; it is then passed to load.
     */
    String account="";
    private Version version;
    private String lng;
    private String lat;
    private String coordinates;

    /**
     * Null until the first successful load response creates them.
     */
    IndexShopAdapter indexShopAdapter;
    IndexCarAdapter indexCarAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one,container,false);

        // 未同意隐私政策时显示政策声明
        if (SharedPreferencesUtils.getParam(getContext(),"read","false").toString().equals("false")){
            startDialog();
        }

        // 检查版本更新
        check();

        tv_location = view.findViewById(R.id.tv_location);
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the city label retries the whole permission-and-fix sequence, which is
                // how the "重新定位" label set on failure becomes usable.
                startLocation();
            }
        });

        rel_share = view.findViewById(R.id.rel_share);
        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), IndexShareActivity.class);
                startActivity(intent);
            }
        });

        rel_pay = view.findViewById(R.id.rel_pay);
        rel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChargeActivity.class);
                startActivity(intent);
            }
        });

        // 首次直接定位方法
        startLocation();

        //banner start --------------------------------------------------------------------------------------------------------

        banner = view.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The toast shows only the zero-based banner index, e.g. "po:0" for the first
                // image.
                Toast.makeText(getActivity(),"po:"+position,Toast.LENGTH_SHORT).show();
            }
        });

        //banner end --------------------------------------------------------------------------------------------------------------

        //四个快速操作行部分 start -------------------------------------------------------------------------------------------------

        List<Simple> orders = new ArrayList<Simple>();
        // The order of these four adds fixes the positions 0 to 3 that the click handler below
        // switches on.
        orders.add(new Simple("预约",R.mipmap.index_yy));
        orders.add(new Simple("门店",R.mipmap.index_md));
        orders.add(new Simple("商城",R.mipmap.index_sc));
        orders.add(new Simple("积分",R.mipmap.index_jf));

        MeOrderAdapter orderAdapter = new MeOrderAdapter(orders);
        RecyclerView orderRecycler = view.findViewById(R.id.list1);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        orderRecycler.setLayoutManager(layoutManager);
        orderRecycler.setAdapter(orderAdapter);
        orderAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), YYActivity.class);
                    startActivity(intent);
                }else if (position == 1){       //门店
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), IndexDShopActivity.class);
                    startActivity(intent);
                }else if (position == 2){       //商城
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CategoryActivity.class);
                    startActivity(intent);
                }else {       //积分
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), IndexPointActivity.class);
                    startActivity(intent);
                }
            }
        });

        //商品
        products = new ArrayList<Simple>();

        // Only the layout manager is set here; the adapter is attached in load's onResponse once
        // data has arrived.
        productRecycler = view.findViewById(R.id.list3);
        GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(),2);
        productRecycler.setLayoutManager(layoutManager3);

        //平台车型
        cars = new ArrayList<Simple>();

        carRecycler = view.findViewById(R.id.list4);
        GridLayoutManager layoutManager4 = new GridLayoutManager(getActivity(),2);
        carRecycler.setLayoutManager(layoutManager4);

        // 加载当前登录账号
        if (!SharedPreferencesUtils.getParam(getContext(),"account","").equals("")){
            // getParam returns an Object, so toString is needed to get the stored string.
            account = SharedPreferencesUtils.getParam(getContext(),"account","").toString();
            Log.d("kkx", "[IndexFragment`]account:===>>>>" + account);
        }

        // 加载当前页信息
        load(account);

        return view;
    }

    public void startLocation(){
        // With the permission already held the fix starts at once; otherwise the result goes to
        // onRequestPermissionsResult, which matches it by request code 200.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            getLocation();
        }
    }

    //加载首页数据信息
    public void load(String userAccount) {
        // The request does not use userAccount; the same endpoint is called whatever account is
        // stored.
        OkHttpUtil.okHttpGet("https://api.app.example/api/api/index/data", new CallBackUtil<IndexVo>() {
            @Override
            public IndexVo onParseResponse(Call call, Response response) {
                IndexVo indexVo = null;
                // Any exception while reading or parsing (missing "data", a missing array, bad
                // JSON) leaves indexVo null, which onResponse treats as nothing to show.
                try {
                    // OkHttp's string() consumes the body, so it is read once and then reused as
                    // the json string.
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");

                    // banner
                    JSONArray banners = data.getJSONArray("gBannerList");
                    // A TypeToken is needed because Gson cannot recover the element type of
                    // List<GBanner> from the erased class alone.
                    gBannerList = new Gson().fromJson(banners.toString(),new TypeToken<List<GBanner>>(){}.getType());
                    // products
                    JSONArray arrayProducts = data.getJSONArray("pProductList");
                    pProductList = new Gson().fromJson(arrayProducts.toString(),new TypeToken<List<PProductSpecs>>(){}.getType());
                    //cars
                    JSONArray arrayCars = data.getJSONArray("gHotCarList");
                    gHotCarList = new Gson().fromJson(arrayCars.toString(),new TypeToken<List<GHotCar>>(){}.getType());

                    // Only the banner, product and car lists are parsed; the other two IndexVo
                    // slots are passed as null.
                    indexVo = new IndexVo(gBannerList,null,null,pProductList,gHotCarList);

                    Log.d("kkx", jsonObject.toString());

                }catch (Exception e){
                    e.printStackTrace();
                }

                return indexVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(IndexVo indexVo) {
                // A fragment that has left its activity has no screen to fill.
                if (indexVo != null && getActivity() != null) {
                    gBannerList = indexVo.getgBannerList();
                    // A new BannerImageAdapter replaces any earlier one, so a reload shows only
                    // the latest banner list.
                    banner.setAdapter(new BannerImageAdapter<GBanner>(gBannerList) {
                        @Override
                        public void onBindView(BannerImageHolder holder, GBanner data, int position, int size) {
                            //图片加载自己实现
                            Glide.with(holder.itemView)
                                    .load(data.getImg())
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                    .into(holder.imageView);
                        }
                    }).addBannerLifecycleObserver(getActivity())//添加生命周期观察者
                            .setIndicator(new CircleIndicator(getActivity()));

                    pProductList = indexVo.getpProductList();
                    Log.d("kkx", "pProductList: " + pProductList.size());
                    if (pProductList != null) {
                        // Each PProductSpecs becomes one Simple with name, image, price and old
                        // price, in the same order, so grid position i maps back to
                        // pProductList.get(i).
                        for (int i = 0; i < pProductList.size(); i++) {
                            PProductSpecs p = pProductList.get(i);
                            products.add(new Simple(p.getProductName(), p.getProductImg(), p.getPrice(), p.getOldPrice()));
                        }

                        // The adapter gets the application context, not the activity.
                        indexShopAdapter = new IndexShopAdapter(products, getActivity().getApplicationContext());
                        productRecycler.setAdapter(indexShopAdapter);
                        indexShopAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Works only because products and pProductList were built
                                // one-to-one in the same order; tapping the third tile (position
                                // 2) opens pProductList.get(2).
                                PProductSpecs specs = pProductList.get(position);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("productId",specs.getProductId());      // 商品主键id
                                intent.putExtra("specsId",specs.getId());               // 商品商品规格主键id
                                intent.putExtra("specsName",specs.getName());           // 商品规格名称
                                startActivity(intent);
                            }
                        });
                    }

                    gHotCarList = indexVo.getgHotCarList();
                    // A null car list leaves carRecycler without an adapter, so the car grid stays
                    // empty.
                    if (gHotCarList != null){
                        for (int i = 0; i < gHotCarList.size(); i++) {
                            GHotCar c = gHotCarList.get(i);
                            cars.add(new Simple(c.getName(),c.getImg(),c.getPrice(),c.getOldPrice()));
                        }

                        indexCarAdapter = new IndexCarAdapter(cars, getActivity().getApplicationContext());
                        carRecycler.setAdapter(indexCarAdapter);
                        indexCarAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // As with products, the position indexes gHotCarList directly,
                                // relying on the one-to-one order of the cars list.
                                GHotCar car = gHotCarList.get(position);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), CarSubmitActivity.class);
                                // The extras renamed here: "fullName" carries the car type and
                                // "type" carries the car name.
                                intent.putExtra("brand", car.getBrand());
                                intent.putExtra("fullName",car.getCarType());
                                intent.putExtra("type", car.getName());
                                intent.putExtra("logo", car.getImg());
                                intent.putExtra("price", car.getPrice());
                                intent.putExtra("carId", car.getCarId());

                                intent.setClass(getActivity(), CarSubmitActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    // 清空商品和车型列表
    public void reset(){
        // getChildCount counts laid-out child views, not adapter items; views exist only after
        // load attached an adapter with rows, so the adapter field is set whenever this branch
        // runs.
        if (productRecycler.getChildCount() > 0){
            Log.d("kkx", "Go>0"+productRecycler.getChildCount());
            // Clearing the shared list before notifying is what lets the next load append fresh
            // rows instead of following the old ones.
            products.clear();
            indexShopAdapter.notifyDataSetChanged();
        }

        if (carRecycler.getChildCount() > 0){
            Log.d("kkx", "Go>0"+productRecycler.getChildCount());
            cars.clear();
            indexCarAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaced by a new client on every getLocation call; the earlier client is not stopped here.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption option = null;

    public void getLocation(){
        // The application context is passed so the client does not hold the activity itself.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
//设置定位回调监听
        mLocationClient.setLocationListener(this);
        if(null != mLocationClient){
            Log.d("kkx", "init mLocationClient");
            option = new AMapLocationClientOption();
//设置为单次定位
            option.setOnceLocation(true);
//设置定位参数
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(option);
            // Stopping first makes startLocation begin a new request with the options just set.
            mLocationClient.stopLocation();  // 停止定位
            mLocationClient.startLocation(); // 启动定位
    }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 200, the one used in startLocation, is handled; other codes fall
        // through with just the super call.
        if (requestCode == 200) {
            // An empty grantResults array counts as a denial and shows the hint instead of
            // locating.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            }else{
                Toast.makeText(getActivity(),"未开启定位权限,请手动到设置去开启权限",Toast.LENGTH_LONG).show();
                // The label then acts as a retry button through its click listener.
                tv_location.setText("重新定位");
            }
        }
    }

    /**
     * Shows the city and saves the address parts in shared preferences for other screens. A failed
     * fix shows "重新定位" and keeps the stored ones.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d("kkx", "onLocationChanged:"+aMapLocation.toString());
        // A non-zero error code marks a failed fix; the return keeps any previously stored address
        // values in preferences.
        if (aMapLocation.getErrorCode() != 0) {
            tv_location.setText("重新定位");
            return;
        }
        Log.d("kkx", "地市:"+aMapLocation.getCity());
        Log.d("kkx", "省分:"+aMapLocation.getProvince());
        String city = aMapLocation.getCity();
        tv_location.setText(city);

        SharedPreferencesUtils.setParam(getActivity(),"province",aMapLocation.getProvince());
        SharedPreferencesUtils.setParam(getActivity(),"city",aMapLocation.getCity());
        SharedPreferencesUtils.setParam(getActivity(),"district",aMapLocation.getDistrict());
        SharedPreferencesUtils.setParam(getActivity(),"poiName",aMapLocation.getPoiName());
        SharedPreferencesUtils.setParam(getActivity(),"aoiName",aMapLocation.getAoiName());
        SharedPreferencesUtils.setParam(getActivity(),"description",aMapLocation.getDescription());
        // Stored as "longitude,latitude", so a fix at longitude 120.1 and latitude 30.2 is saved
        // under "zb" as "120.1,30.2".
        SharedPreferencesUtils.setParam(getActivity(),"zb",aMapLocation.getLongitude()+","+ aMapLocation.getLatitude());
    }

    void check(){
        // The installed version name is sent as a query parameter; the client itself never
        // compares versions.
        OkHttpUtil.okHttpGet("https://api.app.example/api/api/common/checkVersion?versionName="+ A2Utils.getAppVersionName(getActivity())
                , new CallBackUtil<Version>() {
                    @Override
                    public Version onParseResponse(Call call, Response response) {
                        try {
                            String info = response.body().string();
                            Log.d("kkx", info);
                            JSONObject jsonObject = new JSONObject(info);
                            // getString turns a JSON boolean into "true" or "false", so both a
                            // boolean and the string "true" are accepted as success.
                            boolean success = jsonObject.getString("success").equals("true") ? true : false;
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The result goes into the version field, so when success is false
                                // the field keeps whatever an earlier call stored and that value
                                // is returned.
                                version = new Gson().fromJson(data.toString(),Version.class);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            // Resetting to null on any exception makes onResponse skip the update
                            // prompt.
                            version = null;
                        }
                        return version;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponse(Version response) {
                        // Any non-null Version shows the update dialog with the server's download
                        // link and text under a fixed title.
                        if(response != null){
                            UpdateAppUtils
                                    .getInstance()
                                    .apkUrl(response.getLink())
                                    .updateTitle("检测到新版本")
                                    .updateContent(response.getContent())
                                    .update();

                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the hidden state; data is not reloaded when the fragment is shown again.
        Log.d("kkx", "[IndexFragment]onHiddenChanged"+hidden);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void startDialog() {
        // The dialog is shown before its content is replaced, because an AlertDialog installs its
        // own layout when first shown and would overwrite content set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // With cancelling disabled, back and outside taps do not close the prompt; only the two
        // buttons end it.
        dialog.setCancelable(false); //弹框强制用户选择
        Window window = dialog.getWindow();
        if (window != null) {
            // The custom layout replaces the whole dialog window, so the title and buttons come
            // only from dialog_initmate.
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView content = window.findViewById(R.id.tv_content);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView sure = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("    感谢您使用星河会员圈App。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户隐私政策》内的所有条款，我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;如您对以上协议有任何疑问，可通过人工客服与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
            // 《用户隐私政策》可点击，打开政策页面
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text in the app's red colour and removes the default
                    // underline.
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers characters 50 up to but not including 58, with no flags set.
            builder.setSpan(clickableSpan, 50, 58, 0);

            // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it
            // the span is drawn but never clicked.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(builder, TextView.BufferType.SPANNABLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores "false" and finishes the host activity, so the prompt
                    // appears again on the next launch.
                    SharedPreferencesUtils.setParam(getContext(),"read","false");
                    dialog.cancel();
                    getActivity().finish();
                }
            });

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores "true", which onCreateView checks to skip the prompt from
                    // then on.
                    SharedPreferencesUtils.setParam(getContext(),"read","true");
                    dialog.cancel();
                }
            });
        }
    }
}
