/*
 * Hosts a tabbed order list whose four status tabs each page to a ProductOrderFragment. onCreate
 * reads the "type" extra to choose the title. It passes that type, with each tab's label and
 * index, to fragments it creates up front, and a FragmentPagerAdapter serves them from
 * tabFragmentList. An optional "position" extra then selects the starting page.
 */
package com.example.a2.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.a2.R;
import com.example.a2.fragment.ProductOrderFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MeOrderActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Array order defines the page index: "全部" is 0 and "已退款" is 3. Both getPageTitle and the
     * fragment arguments read from this array.
     */
    private String[] tabs = {"全部", "待付款","已付款","已退款"};
    private List<ProductOrderFragment> tabFragmentList = new ArrayList<>();
    String type="1";//1: 商城订单 2积分订单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_product_order);
        // Overwrites the default, so the launching intent must supply "type"; "1" selects the
        // "商城订单" title and any other value the "积分订单" title.
        type=getIntent().getStringExtra("type");
        Log.d("kkx","type:"+type);
        TitleBar mTitleBar = this.findViewById(R.id.mTitleBar);
        if(type.equals("1")){
            mTitleBar.setTitle("商城订单");
        }else {
            mTitleBar.setTitle("积分订单");
        }

        //标题栏设置监听
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) { //左边返回
                MeOrderActivity.this.finish();
            }
            @Override
            public void onTitleClick(View v) {
            }
            @Override
            public void onRightClick(View v) {
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // tablayout and viewpager
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
            // Each fragment gets its label, its index as text and the type; for example, the third
            // tab gets "已付款", "2" and type.
            tabFragmentList.add(ProductOrderFragment.newInstance(tabs[i],String.valueOf(i),type));
        }

        // Called before the adapter exists; once setAdapter runs, TabLayout rebuilds its tabs from
        // the adapter, so getPageTitle supplies the titles shown.
        tabLayout.setupWithViewPager(viewPager,false);
        // Under this behaviour only the visible fragment reaches RESUMED; the others stop at
        // STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }
            @Override
            public int getCount() {
                return tabFragmentList.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // The tile tapped on the me tab names the status tab to open.
        String position = getIntent().getStringExtra("position");
        if (position != null) {
            // The extra must be a decimal integer. ViewPager clamps the index into 0..3, so "9"
            // opens the last tab.
            viewPager.setCurrentItem(Integer.parseInt(position));
        }
    }
}
