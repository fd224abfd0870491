/*
 * Shows a two-pane category browser: top-level categories in a list on the left and subcategories
 * in a three-column grid on the right, both filled from the shop's API. loadLeft fetches both
 * panes in one request, maps the replies into Simple and Simple2 rows and wires the click
 * handlers. Tapping a left row records it as selected and calls loadSecond, which replaces the
 * grid's contents. simpleList and simple2List are the backing lists that the adapters and click
 * handlers index by position, so they must stay in step with what is displayed. Tapping a grid
 * cell opens ProductActivity for that subcategory.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.CategoryLeftAdapter;
import com.example.a2.adapter.CategoryRightAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.model.PCategory;
import com.example.a2.model.PCategoryVo;
import com.example.a2.model.Simple;
import com.example.a2.model.Simple2;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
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

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView left, right;
    private CategoryLeftAdapter leftAdapter;
    private CategoryRightAdapter rightAdapter;
    /**
     * Written by the parse callbacks of both requests, and loadSecond reuses rightList for its own
     * result.
     */
    private List<PCategory> leftList = null;
    private List<PCategory> rightList = null;
    /**
     * Stays null until both arrays of the first reply parse; onResponse ignores null, so a failed
     * first load leaves both panes as laid out.
     */
    private PCategoryVo pCategoryVo = null;
    private ImageView img_empty;

    /**
     * Left rows in server order; the left click handler reads the selected id from here by
     * position.
     */
    private List<Simple> simpleList = new ArrayList<>();
    /**
     * The same list object backs every right adapter created, and item clicks read id and name
     * from it by position.
     */
    private List<Simple2> simple2List = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);

        TitleBar titleBar = findViewById(R.id.mTitleBar);
        // Only the left title-bar button acts, closing the screen; title and right clicks are
        // ignored.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                CategoryActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        img_empty = findViewById(R.id.img_empty);
        // 左侧分类导航 动态填充内容
        left = findViewById(R.id.list1);
        left.setLayoutManager(new LinearLayoutManager(CategoryActivity.this));
        left.addItemDecoration(new MyRecyclerViewDivider(CategoryActivity.this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.line)));
        // 右侧图标导航
        right = findViewById(R.id.list2);
        // Three cells per row, so 7 subcategories fill rows of 3, 3 and 1.
        right.setLayoutManager(new GridLayoutManager(this, 3));

        // loadLeft is called only here, and its onResponse appends to simpleList without clearing
        // it first.
        loadLeft();
    }


    // 加载左侧列表内容
    public void loadLeft() {
        String postUrl = "https://shop.example/api/api/index/category/data";

        OkHttpUtil.okHttpGet(postUrl, new CallBackUtil<PCategoryVo>() {
            @Override
            public PCategoryVo onParseResponse(Call call, Response response) {
                try {

                    String result = response.body().string();
                    Log.d("kkx", result);
                    // The reply must be an object whose "data" holds the arrays "one" and
                    // "second"; a missing key throws, is caught below and leaves pCategoryVo null.
                    JSONObject data = new JSONObject(result).getJSONObject("data");

                    // 左侧分类内容
                    JSONArray one = data.getJSONArray("one");
                    leftList = new Gson().fromJson(one.toString(), new TypeToken<List<PCategory>>() {
                    }.getType());

                    // 右侧分类内容
                    JSONArray second = data.getJSONArray("second");
                    rightList = new Gson().fromJson(second.toString(), new TypeToken<List<PCategory>>() {
                    }.getType());
                    // Only reached when both arrays parsed, so a non-null result carries both
                    // lists.
                    pCategoryVo = new PCategoryVo(leftList, rightList);
                    Log.d("kkx", "左侧分类:" + leftList.size() + "--右侧分类: " + rightList.size());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return pCategoryVo;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(CategoryActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PCategoryVo response) {
                if (response != null) {
                    Log.d("kkx", "[onResponse]输出:" + response.getOne().size());

                    // 分类数据绑定
                    right.setVisibility(View.VISIBLE);
                    img_empty.setVisibility(View.GONE);
                    // 左侧分类填充
                    leftList = response.getOne();
                    PCategory category = null;
                    Simple simple = null;

                    // Each PCategory is reduced to the id and name the left adapter needs.
                    for (int i = 0; i < leftList.size(); i++) {
                        category = leftList.get(i);
                        simple = new Simple(category.getId(), category.getName());
                        simpleList.add(simple);
                    }

                    leftAdapter = new CategoryLeftAdapter(simpleList, getApplicationContext());
                    left.setAdapter(leftAdapter);

                    //左侧分类导航 点击事件
                    leftAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The tapped row is recorded as selected before loading, because
                            // loadSecond's reply check compares against this position; after
                            // tapping row 2 and then row 0, a late reply for row 2's id fails that
                            // check.
                            leftAdapter.setmPosition(position);
                            leftAdapter.notifyDataSetChanged();
                            // 左侧列表选中的id
                            String pid = simpleList.get(position).getId();
                            // 清空右侧已有内容
                            if (right.getChildCount() > 0) {
                                Log.d("kkx", "Go>0" + right.getChildCount());
                                simple2List.clear();
                                rightAdapter.notifyDataSetChanged();
                            }
                            // 加载右侧列表
                            loadSecond(pid);

                        }
                    });

                    // 右侧分类
                    rightList = response.getSecond();
                    // An empty but non-null list still installs an adapter with no cells and keeps
                    // the empty image hidden; only null switches to the empty image.
                    if (rightList != null) {
                        PCategory category2 = null;
                        Simple2 simple2 = null;
                        for (int i = 0; i < rightList.size(); i++) {
                            category2 = rightList.get(i);
                            simple2 = new Simple2(category2.getId(), category2.getName(), category2.getImg());
                            simple2List.add(simple2);
                        }
                        rightAdapter = new CategoryRightAdapter(simple2List, getApplicationContext());
                        right.setAdapter(rightAdapter);

                        rightAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The position indexes simple2List, the same list the adapter
                                // displays.
                                String categoryId = simple2List.get(position).getId();
                                String categoryName = simple2List.get(position).getName();
                                forwardProductList(categoryId, categoryName);
                            }
                        });

                    } else {
                        // 显示空数据
                        right.setVisibility(View.GONE);
                        img_empty.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }


    // 加载第二列表内容
    public void loadSecond(String pid) {

        // pid is the selected left row's id, appended as it is without encoding.
        String postUrl = "https://shop.example/api/api/index/category/second?pid=" + pid;
        OkHttpUtil.okHttpGet(postUrl, new CallBackUtil<List<PCategory>>() {
            @Override
            public List<PCategory> onParseResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    // 第二列表分类内容
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    rightList = new Gson().fromJson(data.toString(), new TypeToken<List<PCategory>>() {
                    }.getType());
                } catch (Exception e) {
                    // Any read or parse error becomes null, which onResponse turns into the empty
                    // image rather than a toast.
                    rightList = null;
                }
                return rightList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(CategoryActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(List<PCategory> response) {
                Log.d("kkx", "response-out:" + (response == null));
                // A reply for a category that is no longer selected is dropped.
                if (!pid.equals(simpleList.get(leftAdapter.getmPosition()).getId())) {
                    return;
                }
                if (response != null) {

                    // 分类数据绑定
                    right.setVisibility(View.VISIBLE);
                    img_empty.setVisibility(View.GONE);

                    // 右侧分类填充
                    PCategory category2 = null;
                    Simple2 simple2 = null;

                    // The list is cleared and refilled in place so that the new adapter and the
                    // click handler below read the same current rows.
                    simple2List.clear();
                    for (int i = 0; i < response.size(); i++) {
                        category2 = response.get(i);
                        simple2 = new Simple2(category2.getId(), category2.getName(), category2.getImg());
                        simple2List.add(simple2);
                    }
                    // A fresh adapter replaces the old one instead of notifying it of the change.
                    rightAdapter = new CategoryRightAdapter(simple2List, getApplicationContext());
                    right.setAdapter(rightAdapter);

                    rightAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String categoryId = simple2List.get(position).getId();
                            String categoryName = simple2List.get(position).getName();
                            forwardProductList(categoryId, categoryName);
                        }
                    });

                } else {

                    // 显示空数据
                    right.setVisibility(View.GONE);
                    img_empty.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    // 跳转到产品列表
    public void forwardProductList(String categoryId, String categoryName) {
        Intent intent = new Intent();
        // The keys "categoryId" and "categoryName" carry the tapped subcategory to
        // ProductActivity.
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.setClass(this, ProductActivity.class);
        startActivity(intent);
    }

}
