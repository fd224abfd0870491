/*
 * Shows one list of orders for a status tab, either product orders when type is "1" or points
 * orders for any other type. newInstance stores label, position and type as arguments, and
 * onCreateView reads them together with the saved account before calling load. load maps the tab
 * position to a status parameter, fetches the list over HTTP and parses it with Gson into
 * dOrderMeBoList. The callback then shows either the list or an empty-state image, and item taps
 * open a confirm screen or a detail screen, chosen by type and order status.
 */
package com.example.a2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.DOrderAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.index.OrderSureActivity;
import com.example.a2.index.PointOrderSureActivity;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.me.MeOrderDetailActivity;
import com.example.a2.model.DOrderMeBo;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品和积分订单Fragment（通用版）
 */
public class ProductOrderFragment extends Fragment {

    /**
     * @param position 状态
     * @param type     商品还是积分商品 1-商品 其他-积分商品
     */
    public static ProductOrderFragment newInstance(String label, String position, String type) {
        // Arguments kept in a Bundle survive fragment recreation, which constructor parameters
        // would not.
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("position", position);
        args.putString("type", type);
        ProductOrderFragment fragment = new ProductOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    DOrderAdapter dOrderAdapter = null;
    String account = "";
    String type = "1";//商品还是积分商品 1-商品 其他-积分商品
    RecyclerView list1;
    ImageView img_empty;
    /**
     * Written by the parse step and read by item taps. It is the same list given to the adapter,
     * so tap positions index into it directly.
     */
    List<DOrderMeBo> dOrderMeBoList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        String position = getArguments().getString("position");
        type = getArguments().getString("type");

        View view = inflater.inflate(R.layout.me_car_order_fragment, container, false);

        // When no account is saved, the request carries an empty account value.
        if (!SharedPreferencesUtils.getParam(getActivity(), "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(getActivity(), "account", "").toString();
        }

        list1 = view.findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(getActivity()));
        list1.addItemDecoration(new MyRecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(getActivity(), R.color.line)));


        img_empty = view.findViewById(R.id.img_empty);

        load(account, position);

        return view;
    }

    public void load(String account, String position) {
        // 将标签位置转换为订单状态参数
        if (position.equals("0")) {
            position = "";
        } else if (position.equals("1")) {
            position = "0";
        } else if (position.equals("2")) {
            position = "1";
        } else if (position.equals("3")) {
            position = "2";
        }

        String link = "https://api.example/api/api/me/productOrder/data?account=" + account + "&status=" + position + "&type=" + type;

        OkHttpUtil.okHttpGet(link, new CallBackUtil<List<DOrderMeBo>>() {
            @Override
            public List<DOrderMeBo> onParseResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    JSONObject obj = new JSONObject(str);
                    Log.d("kkx", str);
                    // success is compared as a string. When it is not "true", the field keeps its
                    // previous value (null on the first load), so the empty image or an older list
                    // may be shown.
                    if (obj.getString("success").equals("true")) {
                        JSONArray array = obj.getJSONArray("data");

                        dOrderMeBoList = new Gson().fromJson(array.toString(), new TypeToken<List<DOrderMeBo>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure returns null, which makes onResponse show the empty-state
                    // image.
                    dOrderMeBoList = null;

                }
                return dOrderMeBoList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (getActivity() != null) {
                    Toast toast = Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onResponse(List<DOrderMeBo> response) {
                // Any non-null list, even an empty one, shows the list instead of the image.
                if (response != null) {
                    img_empty.setVisibility(View.GONE);
                    list1.setVisibility(View.VISIBLE);

                    //构造数据模型
                    dOrderAdapter = new DOrderAdapter(response, getActivity(), type);
                    list1.setAdapter(dOrderAdapter);
                    dOrderAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            DOrderMeBo bo = dOrderMeBoList.get(position);
                            // Orders with status "0" open a confirm screen, OrderSureActivity for
                            // products and PointOrderSureActivity for points. All other statuses
                            // open MeOrderDetailActivity. Each path sends only the orderNo extra.
                            if (type.equals("1")) {
                                if (bo.getdOrder().getStatus().equals("0")) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), OrderSureActivity.class);
                                    intent.putExtra("orderNo", bo.getdOrder().getOrderNo());
                                    startActivity(intent);
                                } else {
                                    //进入详情界面
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), MeOrderDetailActivity.class);
                                    intent.putExtra("orderNo", bo.getdOrder().getOrderNo());
                                    startActivity(intent);
                                }
                            } else {
                                if (bo.getdOrder().getStatus().equals("0")) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PointOrderSureActivity.class);
                                    intent.putExtra("orderNo", bo.getdOrder().getOrderNo());
                                    startActivity(intent);
                                } else {
                                    //进入详情界面
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), MeOrderDetailActivity.class);
                                    intent.putExtra("orderNo", bo.getdOrder().getOrderNo());
                                    startActivity(intent);
                                }
                            }


                        }
                    });
                } else {
                    img_empty.setVisibility(View.VISIBLE);
                    list1.setVisibility(View.GONE);
                }

            }
        });
    }
}
