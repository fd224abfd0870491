/*
 * Shows one product specification with its price, image and HTML description, and lets the user
 * pick another spec, add it to the cart or place an order. onCreate reads productId, specsId and
 * specsName from the Intent, wires up the buttons and the stored account, then calls load. The
 * result of load fills the screen through setValue and keeps the current spec and its sibling
 * specs for the spec picker. Picking a spec through select reloads the detail and resets the
 * pending order. An order number is passed between visits through SharedPreferences: onCreate
 * clears it, submit stores it after creating an order, onResume reads it back into orderNo so a
 * second buy tap reuses it, and select clears it again.
 */
package com.example.a2.index;

import android.content.Intent;
import android.graphics.Paint;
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

import com.example.a2.MainActivity;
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

public class ProductDetailActivity extends BaseActivity implements IProductChoice {
    ImageView img_yy_pt;
    TextView tv_money;
    TextView  tv_money_old;
    TextView tv_title;
    TextView  tv_title_tag;
    TextView  tv_num;
    TextView  tv_type;
    ImageView img_phone;
    /**
     * Logged-in account read from SharedPreferences; an empty value makes addBuyCar and submit
     * show the not-logged-in toast instead of sending a request.
     */
    private String account = "";
    /**
     * Phone number taken from the detail response; it is empty until load succeeds, so a tap
     * before then dials an empty tel: URI.
     */
    private String telPhone="";
    ImageView img_home;
    ImageView img_buy;
    ImageView img_back;
    WebView web_view;
    Button btnBuy;
    Button btnJoinCar;
    ImageView img_choice_product;

    /**
     * Set by a successful load; the home button opens CategoryActivity when the value is "0" and
     * the shop's detail page otherwise.
     */
    String shopId = "";
    String productId = null;
    String specsId = null;
    String specsName = null;
    /**
     * Quantity sent with an order; it is "1" until select replaces it with the number chosen in
     * the picker.
     */
    String buyNum = "1";
    /**
     * Order already created for the current choice; a non-empty value makes submit skip creating
     * another order.
     */
    String orderNo = "";
    private PProductInfoVo pProductInfoVo;
    private PProductSpecs pProductSpecs;
    private List<PProductSpecs> pProductSpecsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);


        // Drops an order number left over from an earlier detail screen, so this screen starts
        // with no pending order even though onResume runs next and reads the same key.
        if(!SharedPreferencesUtils.getParam(getApplicationContext(),"orderNo","").equals("")){
            Log.d("kkx","[ProductDetailActivity] 清空orderNo");
            SharedPreferencesUtils.remove(getApplicationContext(),"orderNo");
        }

        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        specsId = intent.getStringExtra("specsId");
        specsName = intent.getStringExtra("specsName");
        Log.d("kkx", "==========[intent]==============");
        Log.d("kkx", productId);
        Log.d("kkx", specsId);
        Log.d("kkx", specsName);
        Log.d("kkx", "==========[intent - End]==============");


        img_yy_pt=findViewById(R.id.img_yy_pt);
        tv_money=findViewById(R.id.tv_money);
        tv_money_old=findViewById(R.id.tv_money_old);
        tv_title=findViewById(R.id.tv_title);
        tv_title_tag=findViewById(R.id.tv_title_tag);
        tv_num=findViewById(R.id.tv_num);
        tv_type=findViewById(R.id.tv_type);
        // Strikes through the old price so that it shows as a crossed-out former price.
        tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        img_phone=findViewById(R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telPhone));
                startActivity(intent);
            }
        });

        img_home=findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // shopId is "" until load succeeds, and "".equals("0") is false, so a tap before
                // then opens the shop detail with an empty shopId.
                if(shopId.equals("0")){
                    intent.setClass(ProductDetailActivity.this, CategoryActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(ProductDetailActivity.this, IndexDShopDetailActivity.class);
                    intent.putExtra("shopId",shopId);
                    startActivity(intent);
                }
            }
        });
        img_buy=findViewById(R.id.img_buy);
        img_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ProductDetailActivity.this, MainActivity.class);
                intent.putExtra("id",2);
                startActivity(intent);
            }
        });
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        web_view=findViewById(R.id.web_view);
        // Lets the WebView fetch images referenced in the product HTML from the network.
        web_view.getSettings().setBlockNetworkImage(false);

        btnBuy = findViewById(R.id.btnBuy);
        // All three controls share onClickListener, which dispatches on the view id; that field is
        // initialized before onCreate runs, so it is not null here.
        btnBuy.setOnClickListener(onClickListener);
        btnJoinCar = findViewById(R.id.btnJoinCar);
        btnJoinCar.setOnClickListener(onClickListener);
        img_choice_product = findViewById(R.id.img_choice_product);
        img_choice_product.setOnClickListener(onClickListener);
        if(!SharedPreferencesUtils.getParam(this,"account","").equals("")){
            account= SharedPreferencesUtils.getParam(this,"account","").toString();
            Log.d("kkx","account:===>>>>"+account);
        }
        // Loads the detail for the spec named in the Intent; pProductSpecs stays null, and the
        // picker stays closed, until this succeeds.
        load(productId,specsId);
    }

    public void load(String productId, String specsId){
        OkHttpUtil.okHttpGet("https://shop.example/api/api/index/product/detail?productId="+productId+"&specsId="+specsId, new CallBackUtil<PProductInfoVo>() {
            @Override
            public PProductInfoVo  onParseResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    JSONObject json = new JSONObject(responseStr);
                    if(json.getString("success").equals("true")){
                        JSONObject object = json.getJSONObject("data");
                        JSONObject specsObject = object.getJSONObject("pProductSpecs");
                        Gson gson = new Gson() ;
                        // This is a local variable, not the field; the field is set in onResponse
                        // from the bundle.
                        PProductSpecs pProductSpecs = gson.fromJson(specsObject.toString(),PProductSpecs.class);
                        JSONArray dataArrays = object.getJSONArray("pProductSpecsList");
                        pProductSpecsList= gson.fromJson(dataArrays.toString(),new TypeToken<List<PProductSpecs>>(){}.getType());
                        shopId = object.getString("shopId");
                        telPhone = object.getString("telPhone");
                        pProductInfoVo = new PProductInfoVo(pProductSpecs,pProductSpecsList,shopId,telPhone);
                        Log.d("kkx", "[load]pProductInfoVo:===>>>>"+pProductInfoVo.toString());
                    }else{
                        pProductInfoVo=null;
                    }
                }catch (Exception e){
                    pProductInfoVo=null;
                }
                return pProductInfoVo;
            }
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(PProductInfoVo p)    {
                if(p!=null){
                    tv_title.setText(p.getpProductSpecs().getProductName());
                    tv_title_tag.setText(p.getpProductSpecs().getProductSecond());
                    tv_money.setText(p.getpProductSpecs().getPrice());
                    tv_money_old.setText(p.getpProductSpecs().getOldPrice());

                    pProductSpecs=p.getpProductSpecs();
                    pProductSpecsList = p.getpProductSpecsList();
                    Log.d("kkx", "pProductSpecs.toString(): "+pProductSpecs.toString());
                    Log.d("kkx", "pProductSpecsList.toString(): "+pProductSpecsList.toString());

                    setValue(pProductSpecs);
                }else{
                    Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    //填充商品信息
    public void setValue(PProductSpecs p){
        ImgUtils.setImg(this,p.getProductImg().trim(),img_yy_pt);
        tv_money.setText(p.getPrice());
        tv_money_old.setText(p.getOldPrice());
        tv_title.setText(p.getProductName());
        tv_title_tag.setText(p.getProductSecond());
        web_view.loadDataWithBaseURL(null, A2Utils.getHtmlData(p.getProductContent()), "text/html", "utf-8", null);
        // Shows the chosen quantity, which comes from buyNum and not from the response.
        tv_num.setText(buyNum);
        tv_type.setText(p.getName());

    }

    //选择规格
    public void showPopFormBottom(View view) {
        // No specs until the detail has loaded.
        if(pProductSpecs==null){
            return;
        }
        Log.d("kkx", "= = = = = = showPopFormBottom= = = = = =");
        Log.d("kkx", specsId);
        Log.d("kkx", specsName);
        Log.d("kkx", pProductSpecs.toString());
        Log.d("kkx", pProductSpecsList.toString());
        Log.d("kkx", "= = = = = = showPopFormBottom -End = = = = = =");
        // Hands the popup the same click listener, the current spec name and id, and the loaded
        // spec and its sibling list. Registering this activity as the IProductChoice routes the
        // user's pick back into select.
        PopProductWindow p = new PopProductWindow(this,onClickListener,specsName, specsId, pProductSpecs,pProductSpecsList);
        p.setiProductChoice(this);
        p.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    //加入购物车
    public void addBuyCar(){
        if(account!=null && !account.equals("")){
            // An empty specsId means no spec is chosen, so no request is sent.
            if("".equals(specsId)){
                showToastFailure("请选择规格");
            }else{
                OkHttpUtil.okHttpGet("https://shop.example/api/api/product/buy/addBuyCar?account="+account+"&productId="+ productId+"&specsId="+ specsId, new CallBackUtil<JSONObject>() {
                    @Override
                    public JSONObject onParseResponse(Call call, Response response) {
                        JSONObject json = null;
                        try {
                            String responseStr = response.body().string();
                             json = new JSONObject(responseStr);
                        }catch(Exception e){

                        }
                        return json;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject response){
                        if(response!=null){
                            try {
                                if (response.getString("success").equals("true")) {
                                     showToastSuccess("加入购物车成功");
                                }else{
                                    showToastFailure(response.getString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }else{
            showToastFailure("未登录");
        }

    }

    //提交订单
    public void submit(){
        if(account!=null && !account.equals("")){
            if(orderNo!=null && !orderNo.equals("")){
                //存在订单号直接跳转
                Log.d("kkx", "存在单号"+orderNo+"直接跳转");
                Intent intent = new Intent();
                intent.setClass(ProductDetailActivity.this, OrderSureActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }else{
                // The order item is written as productId:specsId:quantity; for example, product 12
                // with spec 34 and the default quantity gives 12:34:1.
                String productIds = productId+":"+specsId+":"+buyNum;
                // hideLoading is called in both onFailure and onResponse, so every outcome of the
                // request closes this dialog.
                showLoading("正在提交...");
                OkHttpUtil.okHttpGet("https://shop.example/api/api/product/pay/createOrder?channel=1&account="+account+"&productIds="+productIds, new CallBackUtil<JSONObject>() {
                    @Override
                    public JSONObject onParseResponse(Call call, Response response) {
                        JSONObject json = null;
                        try {
                            String responseStr = response.body().string();
                            Log.d("kkx","out:"+responseStr);
                            json = new JSONObject(responseStr);
                        }catch(Exception e){

                        }
                        return json;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject response){
                        hideLoading();
                        if(response!=null){
                            try {
                                if (response.getString("success").equals("true")) {
                                    Log.d("kkx", "单号:=="+">>>>>"+response.getString("data"));
                                    // Stores the new order number. When OrderSureActivity returns,
                                    // onResume copies it into orderNo, so the next buy tap goes
                                    // straight to the order screen instead of creating another
                                    // order.
                                    SharedPreferencesUtils.setParam(getApplicationContext(),"orderNo",response.getString("data"));
                                    Intent intent = new Intent();
                                    intent.setClass(ProductDetailActivity.this, OrderSureActivity.class);
                                    intent.putExtra("orderNo",response.getString("data"));
                                    startActivity(intent);
                                }else{
                                    showToastFailure(response.getString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(ProductDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }


        }else{
            showToastFailure("未登录");
        }

    }

    //选择商品，更新页面
    @Override
    public void select(String number, String specsId, String typeName) {
        Log.d("kkx", "number:"+number +"--+specsId:"+specsId+"--"+typeName);
        // Reloads the detail for the picked spec using the parameter, because this.specsId still
        // holds the old id at this point.
        load(productId,specsId);
        buyNum = number;
        this.specsId= specsId;
        this.specsName= typeName;
        tv_type.setText(typeName);
        // A new choice needs a new order.
        orderNo="";
        SharedPreferencesUtils.remove(getApplicationContext(),"orderNo");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!SharedPreferencesUtils.getParam(getApplicationContext(),"orderNo","").equals("")){
            orderNo = SharedPreferencesUtils.getParam(getApplicationContext(),"orderNo","").toString();
            Log.d("kkx","onResume"+"中读取订单号[onResume]orderNo="+orderNo);
        }
    }

    /**
     * Handles the buy button, the cart button and the spec picker; any other view id is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBuy:
                    submit();
                    break;
                case R.id.btnJoinCar:
                    addBuyCar();
                    break;
                case R.id.img_choice_product:
                    showPopFormBottom(v);
                    break;
                default:
                    break;
            }

        }
    };
}
