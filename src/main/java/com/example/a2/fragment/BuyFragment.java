/*
 * Shows the signed-in user's shopping cart, keeps the total of the selected rows up to date and
 * turns the selection into an order. onCreateView reads the account from shared preferences and
 * calls load, whose response fills the static pBuyCarList and installs a BuyAdapter over that same
 * list. totalMoney and totalMoneyNew recompute the total from per-row selection data indexed like
 * pBuyCarList, and totalMoneyNew also keeps its input in subNewList for submit and countTrue to
 * read later. delete removes one row on the server after a confirmation and reloads; submit sends
 * the selected rows to the order endpoint and opens OrderSureActivity with the returned order
 * number.
 */
package com.example.a2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.BuyAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.index.OrderSureActivity;
import com.example.a2.model.PBuyCar;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mumu.dialog.MMLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, adapter and totals live in static fields so the static methods below can reach them
 * without a fragment instance; they hold whatever the most recent onCreateView inflated.
 */
public class BuyFragment extends Fragment {

    /**
     * Rows from the last load. Row i here matches entry i of the selection lists given to the
     * totalling methods. It is null after a failed or unsuccessful load.
     */
    public static List<PBuyCar> pBuyCarList;
    static RecyclerView list1;
    private static Context mContext;

    static TextView tv_money;
    static Button btn_submit;

    static BuyAdapter buyAdapter;
    static ImageView img_empty;
    //是否选中
    static List<Boolean> subList;
    /**
     * One single-entry map per cart row: the key says whether the row is selected and the value is
     * its quantity. submit and countTrue read it, so totalMoneyNew must have run before submit.
     */
    static List<Map<Boolean, Integer>> subNewList;

    static CheckBox chk_all;

    /**
     * An empty string means no signed-in user, and in that case the initial load is skipped.
     */
    static String account = "";
    private MMLoading mmLoading;
    static LinearLayout lin_pay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("kkx", "three");
        View view = inflater.inflate(R.layout.three, container, false);
        mContext = getActivity();
        if (!SharedPreferencesUtils.getParam(getActivity(), "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(getActivity(), "account", "").toString();
            Log.d("kkx", "account:===>>>>" + account);
        } else {
            account = "";
        }

        list1 = view.findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(getActivity()));
        list1.addItemDecoration(new MyRecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(getActivity(), R.color.line)));
        img_empty = view.findViewById(R.id.img_empty);
        lin_pay = view.findViewById(R.id.lin_pay);

        tv_money = view.findViewById(R.id.tv_money);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        if (!account.equals("")) {
            load(account);
        }
        return view;
    }

    /**
     * For every index flagged true in s, adds price times the row's loaded quantity, so s must not
     * be longer than pBuyCarList. For example, rows priced "12.5" x2 and "3" x1, both selected,
     * give 28.0, shown as "28.0" because String.valueOf on a Double prints at least one decimal.
     */
    public static void totalMoney(List<Boolean> s) {
        // The destination is a fixed-size list of the same length as s, which Collections.copy
        // requires.
        subList = Arrays.asList(new Boolean[s.size()]);
        Collections.copy(subList, s);
        Log.d("kkx", "subList:" + subList.size());
        Double sum = 0d;
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i) == true) {//被选中
                String price = pBuyCarList.get(i).getProductMoney();
                int Num = pBuyCarList.get(i).getNum();
                sum += Double.parseDouble(price) * Num;
            }
        }
        tv_money.setText(String.valueOf(sum));
    }

    /**
     * Works like totalMoney, but takes the quantity from each map's value instead of from the
     * loaded row. For example, {true=3} on a row priced "10" adds 30.0, while {false=5} adds
     * nothing.
     */
    public static void totalMoneyNew(List<Map<Boolean, Integer>> s) {
        subNewList = new ArrayList<>();
        subNewList.addAll(s);
        Double sum = 0d;
        for (int i = 0; i < subNewList.size(); i++) {
            Map<Boolean, Integer> ma = s.get(i);
            Set keys = ma.keySet();
            // Only the first key is read, so each map is expected to hold exactly one entry; an
            // empty map would throw NoSuchElementException.
            Object obj = keys.iterator().next();

            if (obj.toString().equals("true")) {//被选中
                String price = pBuyCarList.get(i).getProductMoney();
                Log.d("kkx", "s.get:" + ma.get(obj));
                int Num = ma.get(obj);
                sum += Double.parseDouble(price) * Num;
            }
        }

        tv_money.setText(String.valueOf(sum));
    }

    /**
     * 加载数据
     */
    public static void load(String account) {
        OkHttpUtil.okHttpGet("https://shop.example/api/api/product/buy/data?account=" + account, new CallBackUtil<List<PBuyCar>>() {
            @Override
            public List<PBuyCar> onParseResponse(Call call, Response response) {
                try {
                    String out = response.body().string();
                    JSONObject json = new JSONObject(out);
                    // Cleared first, so a response whose success field is not "true", or any
                    // exception while parsing, leaves the list null instead of holding the
                    // previous cart.
                    pBuyCarList = null;
                    if (json.getString("success").equals("true")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        pBuyCarList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PBuyCar>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    pBuyCarList = null;
                }
                // The same object ends up both in pBuyCarList and in the adapter, so the rows on
                // screen are the rows that the totals and delete index into.
                return pBuyCarList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(List<PBuyCar> res) {
                Log.d("kkx", "res:" + (res == null ? 0 : res.size()) + "--" + (res == null));
                // The total is reset on every reload, because the rows are replaced below.
                tv_money.setText("0.00");
                // A null result and an empty cart both take the empty-state branch, which also
                // hides the pay bar.
                if (res != null && res.size() > 0) {
                    img_empty.setVisibility(View.GONE);
                    list1.setVisibility(View.VISIBLE);
                    lin_pay.setVisibility(View.VISIBLE);
                    if (list1.getChildCount() > 0) {
                        buyAdapter.notifyDataSetChanged();
                    }

                    buyAdapter = new BuyAdapter(res, mContext);
                    list1.setAdapter(buyAdapter);

                } else {
                    lin_pay.setVisibility(View.GONE);
                    img_empty.setVisibility(View.VISIBLE);
                    list1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 删除选中的商品
     */
    public static void delete(final int position) {
        System.out.println("position:" + position);
        // Only the positive button sends the remove request; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("系统提示")
                .setMessage("确定要移出购物车吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row id is read when the user confirms, so position must still index
                        // pBuyCarList at that moment.
                        OkHttpUtil.okHttpGet("https://shop.example/api/api/product/buy/remove?id=" + pBuyCarList.get(position).getId(), new CallBackUtil<String>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                // Instead of editing the adapter in place, the total is reset and
                                // the whole cart is fetched again.
                                tv_money.setText("0.00");
                                load(account);
                            }

                            @Override
                            public String onParseResponse(Call call, Response response) {
                                return null;
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Builds the productIds parameter from the rows selected in subNewList and requests a new
     * order for the account. A zero total stops it before any request is made.
     */
    public void submit() {

        // "0.0" is what the totalling methods show for an empty selection and "0.00" is what load
        // and delete set, so both mean that nothing is picked.
        if (tv_money.getText().equals("0.0") || tv_money.getText().equals("0.00")) {
            Toast.makeText(mContext, "请选择产品", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在提交...");

        String specsIds = "";
        String back = "";
        // The number of selected rows is counted first so that the last one can be written without
        // a trailing separator.
        int count = countTrue();
        // 已处理的选中项数，最后一项后不加分隔符
        int picked = 0;
        for (int i = 0; i < subNewList.size(); i++) {
            Map<Boolean, Integer> ma = subNewList.get(i);
            Set keys = ma.keySet();
            Object obj = keys.iterator().next();

            if (obj.toString().equals("true")) {//被选中
                String price = pBuyCarList.get(i).getProductMoney();
                Log.d("kkx", "s.get:" + ma.get(obj));
                int Num = ma.get(obj);
                PBuyCar pBuyCar = pBuyCarList.get(i);
                picked++;
                // Each selected row becomes productId:specsId:quantity, and rows are joined by
                // "-". For example, the selections (5, 7, 2) and (9, 1, 1) produce "5:7:2-9:1:1".
                if (picked == count) {
                    back = pBuyCar.getProductId() + ":" + pBuyCar.getSpecsId() + ":" + Num;
                } else {
                    back = pBuyCar.getProductId() + ":" + pBuyCar.getSpecsId() + ":" + Num + "-";
                }
                specsIds += back;
            }
        }

        // The loading dialog shown above is closed in both onFailure and onResponse; it cannot be
        // cancelled by the user.
        OkHttpUtil.okHttpGet("https://shop.example/api/api/product/pay/createOrder?channel=1&account=" + account + "&productIds=" + specsIds, new CallBackUtil<JSONObject>() {
            @Override
            public JSONObject onParseResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    String out = response.body().string();
                    Log.d("kkx", "out:" + out);
                    json = new JSONObject(out);
                } catch (Exception e) {

                }
                return json;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONObject json) {
                hideLoading();

                if (json != null) {
                    try {
                        // On success the data field holds the order number, which is passed to
                        // OrderSureActivity as "orderNo". Otherwise the server's errMsg is shown.
                        if (json.getString("success").equals("true")) {
                            Log.d("kkx", "单号:==>>>>>" + json.getString("data"));
                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderSureActivity.class);
                            intent.putExtra("orderNo", json.getString("data"));
                            startActivity(intent);

                        } else {
                            Toast.makeText(mContext, json.getString("errMsg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "接口异常，请联系管理员", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mContext, "接口异常，请联系管理员", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Reloads on both hide and show, so the cart is fetched again whenever its visibility toggles.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("kkx", "onHiddenChanged:" + hidden);
        super.onHiddenChanged(hidden);
        if (!account.equals("")) {
            load(account);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("kkx", "onResume");
    }

    /**
     * Uses the same first-key test as totalMoneyNew. For example, [{true=2}, {false=1}, {true=4}]
     * gives 2.
     */
    public int countTrue() {
        int count = 0;
        for (int i = 0; i < subNewList.size(); i++) {
            Map<Boolean, Integer> ma = subNewList.get(i);
            Set keys = ma.keySet();
            Object obj = keys.iterator().next();

            if (obj.toString().equals("true")) {//被选中
                count++;
            }
        }

        return count;
    }

    /**
     * Any existing dialog is dismissed and replaced so the new message appears. The dialog is
     * built non-cancelable, and touches outside it do not close it either.
     */
    protected void showLoading(String msg) {
        if (mmLoading == null) {
            mmLoading = new MMLoading.Builder(mContext)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        } else {
            mmLoading.dismiss();
            mmLoading = new MMLoading.Builder(mContext)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        mmLoading.show();
    }

    /**
     * Does nothing when no dialog exists or the dialog is already closed.
     */
    protected void hideLoading() {
        if (mmLoading != null) {
            if (mmLoading.isShowing()) {
                mmLoading.dismiss();
            }
        }
    }
}
