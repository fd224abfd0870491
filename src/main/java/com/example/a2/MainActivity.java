/*
 * Hosts four tab fragments in mainView and switches between them from a bottom navigation bar.
 * onCreate reads the "id" extra (default 0) as the starting tab, builds the fragment list in
 * initData and selects the matching menu item. A switch hides the fragment at lastIndex and shows
 * the chosen one in a single transaction, adding it first if needed, so fragments keep their state
 * rather than being rebuilt. List order must match menu order m1 to m4.
 */
package com.example.a2;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.a2.fragment.BuyFragment;
import com.example.a2.fragment.ChoiceFragment;
import com.example.a2.fragment.IndexFragment;
import com.example.a2.fragment.MeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    private BottomNavigationView bottomNavigationView;

    /**
     * Indexed 0 to 3 in menu order; menu ids and the "id" extra both map to these indexes.
     */
    List<Fragment> mFragments;
    /**
     * Index of the tab last shown. It starts at 0, so the first setFragmentPosition hides index 0
     * before showing the chosen tab.
     */
    private int lastIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        int id=getIntent().getIntExtra("id",0);
        Log.d("app", "[MainActivity]position:====>>>>" + id);
        initData(id);
        bottomNavigationView = this
                .findViewById(R.id.navigation1);
        // getItem(id) needs id in 0..3. The listener is attached only after this call, so this
        // selection does not start a second switch.
        bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(id).getItemId());
        bottomNavigationView
                .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Returning true marks the tapped item as selected; an id outside m1 to m4
                        // changes no fragment.
                        switch (item.getItemId()) {
                            case R.id.m1:
                                setFragmentPosition(0);
                                break;
                            case R.id.m2:
                                setFragmentPosition(1);
                                break;
                            case R.id.m3:
                                setFragmentPosition(2);
                                break;
                            case R.id.m4:
                                setFragmentPosition(3);
                                break;
                        }

                        return true;
                    }
                });
    }

    public void initData(int id) {
        mFragments = new ArrayList<Fragment>();

        IndexFragment indexFragment = new IndexFragment();
        mFragments.add(indexFragment);

        ChoiceFragment choiceFragment = new ChoiceFragment();
        mFragments.add(choiceFragment);

        BuyFragment buyFragment = new BuyFragment();
        mFragments.add(buyFragment);

        MeFragment meFragment = new MeFragment();
        mFragments.add(meFragment);

        // After a recreation the restored tabs are already in mainView: use them in place of the
        // new copies, and keep the one that was shown.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getClass() == restored.getClass()) {
                    mFragments.set(i, restored);
                    if (!restored.isHidden()) {
                        // A restored fragment that is not hidden was the visible tab, so its index
                        // replaces the intent's id.
                        id = i;
                    }
                }
            }
        }
        setFragmentPosition(id);
    }

    private void setFragmentPosition(int position) {

        Log.d("app", "[MainActivity]setFragmentPosition:"+position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment currentFragment = mFragments.get(position);
        Fragment lastFragment = mFragments.get(lastIndex);
        // Updated before the commit so the next switch hides this tab.
        lastIndex = position;
        ft.hide(lastFragment);
        // A fragment is added to mainView only on its first showing; after that it is just shown
        // and hidden.
        if (!currentFragment.isAdded()) {
            Log.d("app", "isAdded:"+position);
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            ft.add(R.id.mainView, currentFragment);
        }
        ft.show(currentFragment);
        // commitAllowingStateLoss still commits when the activity state has already been saved, at
        // the risk of that switch being lost on restore.
        ft.commitAllowingStateLoss();
    }

}
