/*
 * Lists the user's orders for one status inside a parent that creates the fragment through
 * newInstance. The "position" argument is used as the status filter: onCreateView reads it
 * together with the stored account and calls load. The parsed list is kept in cOrderList and shown
 * through a COrderAdapter. Tapping a row looks the order up in cOrderList and opens
 * CarOrderDetailActivity with its id.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.R;
import com.example.a2.adapter.COrderAdapter;
import com.example.a2.extend.MyRecyclerViewDivider;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.me.CarOrderDetailActivity;
import com.example.a2.model.COrder;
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

public class CarOrderFragment extends Fragment {
    RecyclerView list1;
    ImageView img_empty;
    String account = "";
    COrderAdapter cOrderAdapter = null;
    List<COrder> cOrderList;

    /**
     * Only "position" is read back in this class; "label" is stored in the arguments as given.
     */
    public static CarOrderFragment newInstance(String label, String position) {
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("position", position);
        CarOrderFragment gcf = new CarOrderFragment();
        gcf.setArguments(args);
        return gcf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance.
        String position = getArguments().getString("position");

        View view = inflater.inflate(R.layout.me_car_order_fragment, container, false);

        // If no account is stored, account keeps its empty default and the request below is still
        // sent with an empty account.
        if (!SharedPreferencesUtils.getParam(getActivity(), "account", "").equals("")) {
            account = SharedPreferencesUtils.getParam(getActivity(), "account", "").toString();
            Log.d("kkx", "account:===>>>>" + account);
        }

        list1 = view.findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(getActivity()));
        list1.addItemDecoration(new MyRecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(getActivity(), R.color.line)));

        img_empty = view.findViewById(R.id.img_empty);

        load(account, position);

        return view;
    }

    public void load(String account, String status) {
        // A status of "0" is sent as an empty status parameter; any other value is passed through
        // unchanged, so "2" becomes status=2.
        OkHttpUtil.okHttpGet("https://shop.example/api/api/me/car/data?account=" + account + "&status=" + (status.equals("0") ? "" : status), new CallBackUtil<List<COrder>>() {

            @Override
            public List<COrder> onParseResponse(Call call, Response response) {
                try {
                    String out = response.body().string();
                    JSONObject json = new JSONObject(out);
                    Log.d("kkx", out);
                    // Reset before parsing, so an unsuccessful or unparseable response returns
                    // null rather than an older list.
                    cOrderList = null;
                    if (json.getString("success").equals("true")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        cOrderList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<COrder>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cOrderList = null;
                }
                return cOrderList;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // The fragment may already be detached when this callback arrives, and Toast needs
                // a Context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(List<COrder> res) {
                // Only null shows the empty image; an empty list still gets an adapter and a
                // visible list with no rows.
                if (res != null) {
                    cOrderAdapter = new COrderAdapter(res, getActivity());
                    list1.setAdapter(cOrderAdapter);
                    img_empty.setVisibility(View.GONE);
                    list1.setVisibility(View.VISIBLE);

                    cOrderAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // pos indexes cOrderList, which is the same list handed to the
                            // adapter, so rows and orders line up. The order id is passed under
                            // the key "orderNo".
                            COrder cOrder = cOrderList.get(pos);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), CarOrderDetailActivity.class);
                            intent.putExtra("orderNo", cOrder.getId());
                            startActivity(intent);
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
