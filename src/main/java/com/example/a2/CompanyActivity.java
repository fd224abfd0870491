/*
 * Shows a list of companies fetched from a remote endpoint, filtered by province, and returns the
 * company the user taps to the calling activity. onCreate sets up the title bar, list and divider,
 * then calls load with the province saved in shared preferences, or an empty string if none is
 * saved. load parses the response into the company list and the province tags, and its onResponse
 * either fills the list or shows the empty image. The title bar's right button opens a popup built
 * from those tags, and picking one reloads the list for that province. Leaving without a pick sets
 * RESULT_CANCELED with result "-1"; a pick sets result code 100 with the company in the extras.
 */
package com.example.a2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.adapter.CompanyAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.BCompany;
import com.example.a2.model.BCompanyVo;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司列表
 */
public class CompanyActivity extends Activity {
    TitleBar mTitleBar;
    RecyclerView recyclerView;
    CompanyAdapter companyAdapter;
    /**
     * Set by the parse step in load, and set to null there when parsing throws.
     */
    BCompanyVo bCompanyVo;
    /**
     * Also handed to the adapter, so clearing it in the menu handler empties the rows the adapter
     * shows.
     */
    List<BCompany> bCompanyList;
    /**
     * Province names from the last response that had any; it stays null until then, which keeps
     * showPopupMenu from opening anything.
     */
    List<String> tags;
    ImageView img_empty;
    /**
     * An empty value means no province filter is sent in the request.
     */
    String province="";//定义一个全局的变量文本行。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company);
        img_empty=findViewById(R.id.img_empty);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", "-1");
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                showPopupMenu(v);//创建并显示弹出式菜单。
            }
        });
        recyclerView = findViewById(R.id.list1);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //添加分割线
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        // A saved empty string counts as no province, so the first load then asks for all
        // companies.
        if (!SharedPreferencesUtils.getParam(this,"province","").equals("")){
            //如果取值不为空，就是省份
            province=SharedPreferencesUtils.getParam(this,"province","").toString();
        }
        load(province);
    }

    /**
     * 加载数据
     *
     * @param keyword
     */
    public void load(String keyword) {
        // The label 全部 is sent as an empty province, the same as no filter; any other keyword is
        // appended as it is.
        String url = "https://app.example/api/api/car/choiceCompany?province="+ (keyword.equals("全部")?"":keyword);
        OkHttpUtil.okHttpGet(url, new CallBackUtil<BCompanyVo>() {
            @Override
            public BCompanyVo onParseResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    JSONObject jo1 = new JSONObject(json).getJSONObject("data");
                    JSONArray jsonArray=jo1.getJSONArray("bCompanyList");
                    // An empty array gives an empty list rather than null, so onResponse takes its
                    // empty-image branch.
                    if (jsonArray.length()>0) {
                        bCompanyList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BCompany>>() {
                        }.getType());
                    } else {
                        bCompanyList = new ArrayList<BCompany>();
                    }
                    JSONArray provinceArray=jo1.getJSONArray("provinces");
                    // When the response has no provinces, tags keeps the names from an earlier
                    // load.
                    if (provinceArray.length()>0) {
                        tags=new ArrayList<String>();
                        for (int i=0;i<provinceArray.length();i++){
                            tags.add(provinceArray.getString(i));
                        }
                    }
                    bCompanyVo = new BCompanyVo(bCompanyList,tags);
                } catch (Exception e) {
                    e.printStackTrace();
                    bCompanyVo = null;
                }
                return bCompanyVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(CompanyActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(BCompanyVo bCompanyVo) {
                // The parameter shadows the field; a null here, from a failed parse, changes
                // nothing on screen.
                if (bCompanyVo!=null){
                    bCompanyList = bCompanyVo.bCompanyList;
                    //如果公司列表不是空的，
                    if (bCompanyList!=null && bCompanyList.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        img_empty.setVisibility(View.GONE);
                        //创建适配器
                        companyAdapter = new CompanyAdapter(bCompanyList, CompanyActivity.this);
                        //设置数据适配器
                        recyclerView.setAdapter(companyAdapter);
                        //利用接口回调点击事件
                        companyAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //返回选中的公司
                                BCompany bCompany=bCompanyList.get(position);
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("company", bCompany);
                                intent.putExtras(bundle);
                                // Result code 100 tells the caller a company was chosen; the
                                // company travels as a Serializable under the key company.
                                setResult(100, intent);
                                finish();
                            }
                        });
                    }else{
                        //如果是空的。
                        img_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 创建并显示弹出式菜单。
     */
    public void showPopupMenu(View v) {
        if(tags!=null){
            //创建PopupMenu对象
            PopupMenu popupMenu = new PopupMenu(this, v);
            // One menu item per tag, titled with the province name, in the order the server
            // returned them.
            for (int i = 0; i < tags.size(); i++) {
                //通过代码添加菜单项
                Menu menu = popupMenu.getMenu();
                menu.add(tags.get(i));
            }
            popupMenu.show();
            //通过上面这几行代码，就可以把控件显示出来了
            //注册//绑定菜单项的点击事件
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Rows are only shown after onResponse has set companyAdapter over
                    // bCompanyList, so this check keeps the clear from touching a null adapter.
                    if (recyclerView.getChildCount() > 0) {
                        bCompanyList.clear();
                        companyAdapter.notifyDataSetChanged();
                    }
                    // The item title is the province itself, so picking 全部 reloads with no filter.
                    load(item.getTitle().toString());
                    return true;
                }
            });
            //关闭PopupMenu的时候，也会调用这个方法
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {

                }
            });
        }
    }

    /**
     * 返回时设置结果并关闭页面
     */
    @Override
    public void onBackPressed() {
        // Same cancel result as the title bar's left button, so the caller sees one outcome for
        // both ways out.
        Intent intent = new Intent();
        intent.putExtra("result", "-1");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
