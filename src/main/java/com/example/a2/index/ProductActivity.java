/*
 * Shows the products of one category in a vertical list and opens a product's detail screen when a
 * row is tapped. onCreate reads the category name and id from the launching Intent, sets up the
 * title bar, the list and the status views, then calls load, which fetches that category's specs
 * over HTTP. The parsed list is kept in pProductSpecsList and is shared by the adapter and the
 * click handler, so a tapped position is looked up in the same list the adapter shows. A spinner
 * is visible while the request runs, and an empty-state image replaces the list when no list comes
 * back.
 */
package com.example.a2.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.ProductAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.PProductSpecs;
import com.example.a2.model.Simple2;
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

public class ProductActivity extends Activity {
    private RecyclerView list1;
    /**
     * Filled by onParseResponse and stays null until a response whose success field is "true"
     * parses; any parse exception resets it to null.
     */
    private List<PProductSpecs> pProductSpecsList;
    private List<Simple2> simple2List = null;
    private ProductAdapter productAdapter;
    private ImageView img_empty;
    private SpinKitView spin_kit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String categoryName= intent.getStringExtra("categoryName");
        String categoryId = intent.getStringExtra("categoryId");
        setContentView(R.layout.product);
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitle(categoryName);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //返回
                finish();

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
            }
        });




        list1 = findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(this));
        // Adds MyRecyclerViewDivider drawn in the line color on top of the vertical
        // LinearLayoutManager set just above.
        list1.addItemDecoration(new MyRecyclerViewDivider(this,
                LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        img_empty=findViewById(R.id.img_empty);
        spin_kit=findViewById(R.id.spin_kit);
        // The fetch starts as the last step, after spin_kit, img_empty and list1 are found,
        // because the callbacks of load touch all three views. The shop id passed is empty.
        load(categoryId,"");
    }

    public void load(String categoryId, String shopId){
        spin_kit.setVisibility(View.VISIBLE);
        OkHttpUtil.okHttpGet("https://shop.example/api/api/index/product/data?categoryId="+categoryId, new CallBackUtil<List<PProductSpecs>>() {
            @Override
            public List<PProductSpecs>  onParseResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    Log.d("kkx","responseStr:====="+">>>>"+responseStr);
                    JSONObject json = new JSONObject(responseStr);
                    if(json.getString("success").equals("true")){
                        JSONArray dataArrays = json.getJSONArray("data");
                        Gson gson = new Gson() ;
                        pProductSpecsList= gson.fromJson(dataArrays.toString(),new TypeToken<List<PProductSpecs>>(){}.getType());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    pProductSpecsList=null;
                }
                return pProductSpecsList;
            }
            @Override
            public void onFailure(Call call, Exception e) {
                spin_kit.setVisibility(View.GONE);
                Toast.makeText(ProductActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(List<PProductSpecs> response)    {
                spin_kit.setVisibility(View.GONE);
                img_empty.setVisibility(View.GONE);
                // A non-null result is the same object as pProductSpecsList, so the adapter and
                // the click handler index the same data.
                if(response!=null){
                    list1.setVisibility(View.VISIBLE);
                    img_empty.setVisibility(View.GONE);
                     productAdapter = new ProductAdapter(pProductSpecsList,ProductActivity.this);
                    list1.setAdapter(productAdapter);
                    productAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Passes productId, the spec id as specsId and the spec name as
                            // specsName, which are the three extras that ProductDetailActivity
                            // reads in onCreate.
                            PProductSpecs specs = pProductSpecsList.get(position);
                            Intent intent = new Intent();
                            intent.setClass(ProductActivity.this, ProductDetailActivity.class);
                            intent.putExtra("productId",specs.getProductId());
                            intent.putExtra("specsId",specs.getId());
                            intent.putExtra("specsName",specs.getName());
                            Log.d("kkx","[Product] productId:"+specs.getProductCategoryId()+"--specsId:"+specs.getId()+"--"+specs.getName());
                            startActivity(intent);
                        }
                    });
                }else{
                    // A null result covers both a parse error and a list that was never received:
                    // the list is hidden, and the empty image is shown together with the error
                    // toast.
                    list1.setVisibility(View.GONE);
                    img_empty.setVisibility(View.VISIBLE);
                    Toast.makeText(ProductActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



}
