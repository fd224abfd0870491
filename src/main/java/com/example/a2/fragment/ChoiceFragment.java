/*
 * Shows car brands in an indexable list and opens CarKindActivity for the tapped brand.
 * onCreateView sets up the IndexableLayout with a BrandAdapter, starts initData and then attaches
 * the click listener. initData shows a spinner, fetches the brand list and hands it to the
 * adapter, and it hides the spinner on both success and failure.
 */
package com.example.a2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.a2.R;
import com.example.a2.adapter.BrandAdapter;
import com.example.a2.car.CarKindActivity;
import com.example.a2.model.CarBrand;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChoiceFragment extends Fragment {

    private BrandAdapter brandAdapter;
    private SpinKitView spin_kit;

    private IndexableLayout indexableLayout;
    private List<CarBrand> carBrands = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.two, container, false);
        spin_kit = view.findViewById(R.id.spin_kit);
        indexableLayout = view.findViewById(R.id.indexAble);
        indexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        brandAdapter = new BrandAdapter(getActivity());
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setAdapter(brandAdapter);

        initData();

        brandAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CarBrand>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CarBrand entity) {

                Intent intent = new Intent();
                // The brand's id and name reach CarKindActivity as the "id" and "name" extras.
                intent.putExtra("id", entity.getId());
                intent.putExtra("name", entity.getName());
                intent.setClass(getActivity(), CarKindActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 加载品牌列表
     */
    public void initData() {
        spin_kit.setVisibility(View.VISIBLE);

        OkHttpUtil.okHttpGet("https://shop.example/api//api/car/brand", new CallBackUtil<List<CarBrand>>() {
            @Override
            public List<CarBrand> onParseResponse(Call call, Response response) {
                List<CarBrand> productList = null;
                try {
                    String out = response.body().string();
                    JSONObject json = new JSONObject(out);
                    // Only the "result" field is read, and no success flag is checked. getString
                    // returns the array's JSON text, which Gson then turns into the brand list.
                    String jsonArray = json.getString("result");
                    productList = new Gson().fromJson(jsonArray, new TypeToken<List<CarBrand>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return productList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                spin_kit.setVisibility(View.GONE);
                // The fragment may already be detached when the failure arrives, and Toast needs a
                // Context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(List<CarBrand> res) {
                spin_kit.setVisibility(View.GONE);
                // res may be null after a parse failure; it is passed to setDatas as it is.
                brandAdapter.setDatas(res);
            }

        });
    }
}
