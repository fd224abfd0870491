/*
 * Shows the user's car orders as four swipeable pages, each with a labelled tab, and a title-bar
 * back button that closes the screen. The labels in `tabs` drive everything: each index gets a tab
 * and a `CarOrderFragment` built from that label and the index as a string. The fragments are
 * created once in `onCreate` and kept in `tabFragmentList`. The pager adapter then serves those
 * same instances by position, and `setupWithViewPager` ties tab selection to page swiping.
 */
package com.example.a2.me;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.a2.R;
import com.example.a2.fragment.CarOrderFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CarOrderActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The tab order fixes each page's index, and that index is handed to the fragment as a string
     * ("0" to "3").
     */
    private String[] tabs = {"全部", "已付定金", "提车完成", "已退款"};
    private List<CarOrderFragment> tabFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_car_order);

        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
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

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Both lists grow together, so tab i, fragment i and page title i always refer to the same
        // label.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabs[i]);
            tabLayout.addTab(tab);

            CarOrderFragment fragment = CarOrderFragment.newInstance(tabs[i], String.valueOf(i));
            tabFragmentList.add(fragment);
        }

        // The `false` argument keeps the TabLayout from re-reading the adapter when its data set
        // changes; the fragment list is fixed after this loop anyway.
        tabLayout.setupWithViewPager(viewPager, false);

        // With this behaviour only the visible page's fragment reaches the resumed state;
        // off-screen pages stop at started.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance instead of creating a new fragment, so each page
                // keeps the fragment made in the loop.
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Returns the same label the loop used, so page titles match the tabs built above.
                return tabs[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }
}
