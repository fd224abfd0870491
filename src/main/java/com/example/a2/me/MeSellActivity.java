/*
 * Lists the members linked to the logged-in account, each shown with its name, account and
 * registration date. onCreate reads the stored account, makes the title bar's left button close
 * the screen, sets up a divided vertical list, then calls load. load sends a GET, stores the text
 * of the success field in the shared flag field, and uses Gson to turn the data array into MMember
 * objects. onResponse turns each member into a Simple row and gives those rows to MeSellAdapter.
 * On failure or when there is no data, it shows the empty-state image instead.
 */
package com.example.a2.me;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.MeSellAdapter;
import com.example.a2.base.BaseActivity;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.model.MMember;
import com.example.a2.model.Simple;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeSellActivity extends BaseActivity {
    TitleBar mTitleBar;
    MeSellAdapter meSellAdapter;
    ImageView img_empty;
    String account = "";
    /**
     * Set by onParseResponse and read by onResponse to choose between the list and the empty
     * image.
     */
    String flag = "";
    RecyclerView recyclerView;
    /**
     * Set only when success is "true" and the data array is non-empty, or set to null on a parsing
     * error; otherwise it keeps its earlier value, which is null at first.
     */
    List<MMember> mMemberList;
    /**
     * Created along with the activity and only appended to in onResponse, so each successful
     * response adds rows to the ones already there.
     */
    List<Simple> simpleList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_sell);
        mTitleBar = findViewById(R.id.mTitleBar);



        // Only the left button has an action; taps on the title or the right button do nothing.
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
        img_empty = findViewById(R.id.img_empty);
        recyclerView=findViewById(R.id.list1);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);//创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(MeSellActivity.this,LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(MeSellActivity.this, R.color.line)));
        // getParam returns an Object, so it is compared with equals and then turned into a String,
        // and the same lookup runs twice.
        if(!SharedPreferencesUtils.getParam(this,"account","").equals("")){
            account = SharedPreferencesUtils.getParam(this,"account","").toString();
            Log.d("kkx","account:===>>>>"+account);
        }
        load(account);
    }


    public void load(String account){
        // Uri.encode percent-escapes the account; for example, "a b&c" is sent as "a%20b%26c", so
        // it cannot break the query string.
        String url="https://api.example/api/api/me/getDevMember?account="+Uri.encode(account);
        OkHttpUtil.okHttpGet(url, new CallBackUtil<List<MMember>>() {

            @Override
            public List<MMember> onParseResponse(Call call, Response response)  {

                try {
                    String result = response.body().string();
                    Log.d("kkx",result);
                    JSONObject jb= new JSONObject(result);
                    flag= jb.getString("success");
                    // Any success value other than the text "true" skips the data array and leaves
                    // mMemberList unchanged.
                    if("true".equals(flag)) {
                        JSONArray array = jb.getJSONArray("data");
                        if(array.length()>0){
                            //Type是类型的父类  用Gson先要new一个Type的子类   方便之后转成List<MMember>
                            Type type = new TypeToken<List<MMember>>(){}.getType();
                            Gson gson = new Gson();
                            mMemberList = gson.fromJson(array.toString(), type);
                        }
                    }


                } catch (Exception e) {
                    // Any exception while reading or parsing, such as a missing success or data
                    // key, clears the list so that onResponse shows the empty image.
                    mMemberList=null;
                }
                return mMemberList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Only a toast is shown; the views keep the visibility they already had.
                Toast.makeText(MeSellActivity.this,"网络异常，请稍后再试",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(List<MMember> response) {
                //<!--处理成功响应-->
                if("true".equals(flag)){

                    //<!--处理数据不为空-->
                    if(response!=null){
                        img_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each member becomes one Simple row: name N and account A give the title
                        // "N - A", and the registration date is the second value.
                        for(int i=0;i<response.size();i++){
                            MMember b= response.get(i);
                            Log.d("kkx",b.getName());
                            simpleList.add(new Simple(b.getName()+" - "+b.getAccount(),b.getRegDate()));

                        }
                        // The adapter gets the accumulated simpleList, not the response list
                        // itself.
                        meSellAdapter = new MeSellAdapter(simpleList,MeSellActivity.this);
                        recyclerView.setAdapter(meSellAdapter);
                    }else { //<!--处理数据为空-->
                        // Reached when success is "true" but the list is null, for example an
                        // empty data array on the first load.
                        img_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }else{//<!--处理失败响应-->
                    img_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

    }



}
