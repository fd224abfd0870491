/*
 * Shows one point-exchange product spec. It reads productId, specsId and specsName from the
 * launching intent, fetches the detail JSON, and fills the title, point price, old price, image
 * and an HTML description. Tapping the choice image opens a PopProductWindow bottom sheet, and
 * through IProductChoice its select callback reloads the chosen spec and records the quantity.
 * Buying needs a stored account. It creates an order on the server and opens
 * PointOrderSureActivity, saving the order number under the "orderNo" preference. onResume reads
 * that value back so the next buy reuses the order instead of creating another. Opening the screen
 * or choosing another spec clears the saved number.
 */
package com.example.a2.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.IProductChoice;
import com.example.a2.model.PProductInfoVo;
import com.example.a2.model.PProductSpecs;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.A2Utils;
import com.example.a2.util.ImgUtils;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品详情
public class IndexPointProductDetailActivity extends BaseActivity implements IProductChoice {

    /**
     * An empty account means not logged in; submit refuses to create an order in that case.
     */
    private String account = "";
    /**
     * Filled from the detail response; until a load succeeds the dial button opens the dialer with
     * an empty number.
     */
    private String telPhone = "";
    String shopId = "";

    ImageView img_yy_pt, img_back, img_phone, img_choice_product;
    String productId = null;
    String specsId = null;
    String specsName = null;
    /**
     * Quantity as a string, "1" until the bottom sheet reports a choice; it is shown in tv_num and
     * sent in the order's product string.
     */
    String buyNum = "1";

    TextView tv_title, tv_title_tag, tv_num, tv_type, tv_money, tv_money_old;
    WebView web_view;

    //购买和加入购物车
    Button btnBuy, btnJoinCar;

    /**
     * Null until the first successful detail response, which is why showPopFormBottom returns
     * early before then.
     */
    private PProductSpecs pProductSpecs;//商品规格
    private List<PProductSpecs> pProductSpecsList;//商品规格
    private PProductInfoVo pProductInfoVo;//页面数据包装类

    /**
     * Empty means the next buy creates a new order; non-empty means the buy goes straight to
     * PointOrderSureActivity with this number.
     */
    String orderNo = "";//立即购买时 订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_point_product_detail);

        // Clears an order number left by an earlier detail screen, so the onResume that follows
        // onCreate cannot reuse it for this product.
        if (!SharedPreferencesUtils.getParam(getApplicationContext(), "orderNo", "").equals("")) {
            Log.d("kkx", "[ProductDetailActivity] 清空orderNo");
            SharedPreferencesUtils.remove(getApplicationContext(), "orderNo");
        }

        //获取传递过来的参数
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        specsId = intent.getStringExtra("specsId");
        specsName = intent.getStringExtra("specsName");
        Log.d("kkx", "==========[intent]==============");
        Log.d("kkx", productId);
        Log.d("kkx", specsId);
        Log.d("kkx", specsName);
        Log.d("kkx", "==========[intent - End]==============");

        img_yy_pt = findViewById(R.id.img_yy_pt);

        tv_money = findViewById(R.id.tv_money);
        tv_money_old = findViewById(R.id.tv_money_old);
        tv_title = findViewById(R.id.tv_title);
        tv_title_tag = findViewById(R.id.tv_title_tag);
        tv_num = findViewById(R.id.tv_num);
        tv_type = findViewById(R.id.tv_type);

        img_phone = findViewById(R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //只调用拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL); //只调用拨号界面
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Uri data = Uri.parse("tel:" + telPhone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        web_view = findViewById(R.id.web_view);

        // Lets the WebView fetch network images referenced by the HTML description.
        web_view.getSettings().setBlockNetworkImage(false);

        btnBuy = findViewById(R.id.btnBuy);
        // The buy button and the choice image share one listener, which switches on the clicked
        // view's id.
        btnBuy.setOnClickListener(onClickListener);

        img_choice_product = findViewById(R.id.img_choice_product);
        img_choice_product.setOnClickListener(onClickListener);

        // Same check as on the points screen: getParam returns an Object, and only a non-empty
        // value is kept as the account.
        if (!SharedPreferencesUtils.getParam(this, "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(this, "account", "").toString();
            Log.d("kkx", "account:===>>>>" + account);
        }

        //调用加载方法
        load(productId, specsId);

    }


    //调用后台数据
    public void load(String productId, String specsId) {
        //远程加载数据信息
        String url = "https://api.example/api/api/index/product/detail?productId=" + productId + "&specsId=" + specsId;
        // The parse step builds a PProductInfoVo or returns null, and the response step shows the
        // data or a toast on null.
        OkHttpUtil.okHttpGet(url, new CallBackUtil<PProductInfoVo>() {
            @Override
            public PProductInfoVo onParseResponse(Call call, Response response) {
                JSONObject obj = null;
                try {
                    String out = response.body().string();
                    obj = new JSONObject(out);
                    // getString turns a JSON boolean true into the string "true", so this works
                    // whether the server sends a boolean or a string.
                    String success = obj.getString("success");
                    if (success.equals("true")) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        // getJSONObject and getJSONArray throw when a key is missing, and the
                        // catch below turns that into a null result.
                        JSONObject jsonObject = dataObj.getJSONObject("pProductSpecs");
                        PProductSpecs productSpecs = new Gson().fromJson(jsonObject.toString(), PProductSpecs.class);

                        JSONArray jsonArray = dataObj.getJSONArray("pProductSpecsList");
                        pProductSpecsList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PProductSpecs>>() {
                        }.getType());

                        //商家电话
                        telPhone = dataObj.getString("telPhone");

                        // shopId is passed as it stands; nothing in this class changes it from an
                        // empty string.
                        pProductInfoVo = new PProductInfoVo(productSpecs, pProductSpecsList, shopId, telPhone);
                        Log.d("kkx", "[load]pProductInfoVo:===>>>>" + pProductInfoVo.toString());
                    } else {
                        pProductInfoVo = null;
                    }
                } catch (Exception e) {
                    // Any parse failure yields null, and onResponse shows the network-error toast
                    // for it.
                    pProductInfoVo = null;
                }
                return pProductInfoVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(IndexPointProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(PProductInfoVo pProductInfoVo) {
                //判断数据是否合法
                if (pProductInfoVo != null) {
                    //显示商品名称、标题、积分和原价
                    tv_title.setText(pProductInfoVo.getpProductSpecs().getProductName());
                    tv_title_tag.setText(pProductInfoVo.getpProductSpecs().getProductSecond());

                    tv_money.setText(pProductInfoVo.getpProductSpecs().getPoint());//积分
                    tv_money_old.setText(pProductInfoVo.getpProductSpecs().getOldPrice());//原价

                    // Keeps the current spec and list in fields so showPopFormBottom and a later
                    // buy use what is on screen.
                    pProductSpecs=pProductInfoVo.getpProductSpecs();
                    pProductSpecsList=pProductInfoVo.getpProductSpecsList();

                    Log.d("kkx", "pProductSpecs.toString(): "+pProductSpecs.toString());
                    Log.d("kkx", "pProductSpecsList.toString(): "+pProductSpecsList.toString());

                    //调用设置信息方法
                    setValue(pProductSpecs);
                } else {
                    Toast.makeText(IndexPointProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //设置显示
    public void setValue(PProductSpecs pProductSpecs) {
        // trim strips whitespace around the image address before ImgUtils loads it into img_yy_pt.
        ImgUtils.setImg(this, pProductSpecs.getProductImg().trim(), img_yy_pt);
        tv_money.setText(pProductSpecs.getPoint());//积分
        tv_money_old.setText(pProductSpecs.getOldPrice());//原价

        tv_title.setText(pProductSpecs.getProductName());
        tv_title_tag.setText(pProductSpecs.getProductSecond());
        // With a null base URL the WebView resolves relative links against about:blank, so the
        // description's images need absolute addresses.
        web_view.loadDataWithBaseURL(null, A2Utils.getHtmlData(pProductSpecs.getProductContent()),
                "text/html",
                "utf-8",
                null);

        // Shows the chosen quantity, "1" until select sets another.
        tv_num.setText(buyNum);
        tv_type.setText(pProductSpecs.getName());
    }

    //底部弹出产品淘宝式
    public void showPopFormBottom(View view) {
        // No specs until the detail has loaded.
        if (pProductSpecs == null) {
            return;
        }
        Log.d("kkx", "= = = = = = showPopFormBottom= = = = = =");
        Log.d("kkx", specsId);
        Log.d("kkx", specsName);
        Log.d("kkx", pProductSpecs.toString());
        Log.d("kkx", pProductSpecsList.toString());
        Log.d("kkx", "= = = = = = showPopFormBottom -End = = = = = =");
        // The sheet gets the current spec id and name plus the full spec list, and reports the
        // user's choice back through select on this activity.
        PopProductWindow popWindow = new PopProductWindow(IndexPointProductDetailActivity.this, onClickListener, specsName, specsId, pProductSpecs, pProductSpecsList);
        popWindow.setiProductChoice(this);
        //显示窗口
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //重写方法
    @Override
    public void select(String number, String specsId, String specsName) {
        // The request uses the new spec id passed in, so it does not matter that the field is
        // updated after the call. The views refresh only when the response arrives.
        Log.d("kkx", "number:" + number + "--" + "+specsId:" + specsId + "--" + specsName);
        load(productId, specsId);
        // Quantity from the sheet as a string; it goes into the next order's product string.
        buyNum = number;
        this.specsId = specsId;
        this.specsName = specsName;
        tv_type.setText(specsName);
        // A new choice needs a new order.
        orderNo = "";
        // Removing the preference too keeps onResume from restoring the old order number after the
        // choice changed.
        SharedPreferencesUtils.remove(getApplicationContext(), "orderNo");
    }

    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the buy button and the choice image use this listener; any other id does
            // nothing.
            int id = v.getId();

            switch (id) {
                case R.id.btnBuy:
                    //立即购买
                    submit();
                    break;
                case R.id.img_choice_product:
                    showPopFormBottom(v);
                    break;
            }
        }
    };

    //立即购买
    public void submit() {
        //跳转到 确认订单页面
        if (account == null || account.equals("")) {
            showToastFailure("未登录");
        } else {
            // A non-empty orderNo comes from onResume reading the preference saved after an
            // earlier successful order.
            if (orderNo!=null && !orderNo.equals("")){
                //如果已经存在就直接跳转到支付页面
                Log.d("kkx", "存在单号"+orderNo+"直接跳转");
                Intent intent = new Intent();
                intent.setClass(IndexPointProductDetailActivity.this, PointOrderSureActivity.class);
                intent.putExtra("orderNo", orderNo);
                //跳转到 支付页面
                startActivity(intent);

            }else{
            //不存在就是立即购买
            //product 格式：商品ID:规格ID:数量
            String product = productId + ":" + specsId + ":" + buyNum;
            // With productId 12, specsId 3 and buyNum 2 the product string is "12:3:2". The
            // loading dialog stays up until either callback hides it.
            showLoading("正在提交...");
            //远程创建订单
            String url = "https://api.example/api/api/index/point/createOrder?channel=1&account=" + account + "&product=" + product;
            OkHttpUtil.okHttpGet(url, new CallBackUtil<JSONObject>() {
                @Override
                public JSONObject onParseResponse(Call call, Response response) {
                    // An unreadable body or malformed JSON gives null, and onResponse then does
                    // nothing.
                    JSONObject obj = null;
                    try {
                        String out = response.body().string();
                        Log.d("kkx", "out:" + out);
                        obj = new JSONObject(out);
                    } catch (Exception e) {
                        obj = null;
                    }
                    return obj;
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    hideLoading();
                    Toast.makeText(IndexPointProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(JSONObject obj) {
                    // Hidden first so that every path below, including the JSONException one,
                    // removes the loading dialog.
                    hideLoading();
                    try {
                        //判断数据是否合法
                        if (obj != null) {
                            String success = obj.getString("success");
                            if (success.equals("true")) {
                                // The order number is saved to the preference rather than the
                                // field. When the user returns, onResume copies it into orderNo so
                                // a second buy reuses it.
                                SharedPreferencesUtils.setParam(getApplicationContext(), "orderNo", obj.getString("data"));
                                Intent intent = new Intent();
                                intent.setClass(IndexPointProductDetailActivity.this, PointOrderSureActivity.class);
                                intent.putExtra("orderNo", obj.getString("data"));
                                //跳转到 支付页面
                                startActivity(intent);

                            } else {
                                // On failure the server's errMsg text is shown as the toast.
                                showToastFailure(obj.getString("errMsg"));
                            }
                        }
                    } catch (JSONException e) {
                        // A missing success, data or errMsg key is only logged, so the user sees
                        // no message.
                        e.printStackTrace();
                    }
                }
            });
        }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty saved number replaces orderNo, so after select clears both the field
        // stays empty until a new order is created.
        if (!SharedPreferencesUtils.getParam(getApplicationContext(), "orderNo", "").equals("")) {
            orderNo = SharedPreferencesUtils.getParam(getApplicationContext(), "orderNo", "").toString();
            Log.d("kkx", "onResume中读取订单号[onResume]orderNo=" + orderNo);
        }
    }
}
