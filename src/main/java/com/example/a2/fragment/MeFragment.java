/*
 * Builds the "me" tab. It inflates the layout, wires a settings icon, taps on the name and account
 * text, and a withdraw button, and fills two four-column grids of shortcuts that start other
 * activities when tapped. The saved "account" preference is read once in onCreateView into the
 * account field. When that value is non-empty, load fetches member data over HTTP, and its
 * callback writes the name, balance, sales count, points, withdrawable amount and banner image
 * into the views. onHiddenChanged reloads whenever the fragment is shown again, and the account
 * field decides whether login, withdrawal and the first five service shortcuts are allowed.
 */
package com.example.a2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.LoginActivity;
import com.example.a2.MainActivity;
import com.example.a2.R;
import com.example.a2.adapter.MeOrderAdapter;
import com.example.a2.listener.OnRecyclerViewItemClickListener;
import com.example.a2.me.CarOrderActivity;
import com.example.a2.me.MeAboutActivity;
import com.example.a2.me.MeApplyActivity;
import com.example.a2.me.MeApplyRecordActivity;
import com.example.a2.me.MeChargeActivity;
import com.example.a2.me.MeOrderActivity;
import com.example.a2.me.MePointActivity;
import com.example.a2.me.MeProfileActivity;
import com.example.a2.me.MeSellActivity;
import com.example.a2.model.MMember;
import com.example.a2.model.MeVo;
import com.example.a2.model.Simple;
import com.example.a2.request.CallBackUtil;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.ImgUtils;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled from the member returned by load's callback.
     */
    String openId;
    /**
     * An empty string means no one is logged in; every check here tests for both null and "".
     */
    String account="";
    /**
     * Holds the last parsed response, or null after a parse failure.
     */
    MeVo meVo=null;
    /**
     * Appended after "tel:" by call() to build the dial URI.
     */
    String phone="";

    /**
     * View references are bound in onCreateView and written by load's callback, so they are null
     * until onCreateView has run.
     */
    TextView tv_name;
    TextView tv_account;
    TextView tv_01;
    TextView tv_02;
    TextView tv_03;
    ImageView img_gg;
    TextView tv_apply;
    Button btn_apply;
    ImageView img_shezhi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View me = inflater.inflate(R.layout.four, container, false);
        tv_name=me.findViewById(R.id.tv_name);
        tv_account=me.findViewById(R.id.tv_account);
        tv_01=me.findViewById(R.id.tv_01);
        tv_02=me.findViewById(R.id.tv_02);
        tv_03=me.findViewById(R.id.tv_03);
        img_gg=me.findViewById(R.id.img_gg);
        tv_apply=me.findViewById(R.id.tv_apply);
        btn_apply=me.findViewById(R.id.btn_apply);

        // The settings icon opens the profile screen and is shown only when a saved account
        // exists.
        img_shezhi=me.findViewById(R.id.img_setup);
        img_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), MeProfileActivity.class);
                startActivity(intent);
            }
        });

        tv_name.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        btn_apply.setOnClickListener(this);

        // getParam returns an Object, so it is compared with "" through equals and converted with
        // toString before it is stored in the String field.
        if(!SharedPreferencesUtils.getParam(getContext(), "account","").equals("")){
            //已保存账号
            account=SharedPreferencesUtils.getParam(getContext(), "account","").toString();
            // The account is already known to be non-empty here, so load sends its request at
            // once.
            load(account);
            img_shezhi.setVisibility(View.VISIBLE);
        }else{
            img_shezhi.setVisibility(View.GONE);
        }

        //构造上方数据模型
        List<Simple> list1Simples = new ArrayList<>();
        // Order shortcuts. The tapped index is sent as a string "position" extra with type "1";
        // for example, tapping the third item, "已付款", sends position "2" to MeOrderActivity.
        list1Simples.add(new Simple("全部",R.mipmap.me_order_all));
        list1Simples.add(new Simple("待付款",R.mipmap.me_order_dfk));
        list1Simples.add(new Simple("已付款",R.mipmap.me_order_money));
        list1Simples.add(new Simple("已退货",R.mipmap.me_order_delete));
        MeOrderAdapter list1Adapter = new MeOrderAdapter(list1Simples);
        RecyclerView list1 = me.findViewById(R.id.list1);
        list1.setLayoutManager(new GridLayoutManager(getActivity(),4));
        list1.setAdapter(list1Adapter);
        list1Adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("position",String.valueOf(position));
                intent.putExtra("type","1");
                intent.setClass(getActivity(), MeOrderActivity.class);
                startActivity(intent);
            }
        });

        //构造下方数据模型
        List<Simple> list2Simples = new ArrayList<>();
        list2Simples.add(new Simple("购车订单",R.mipmap.me_service_gc));
        list2Simples.add(new Simple("充值记录",R.mipmap.me_service_cz));
        list2Simples.add(new Simple("我的销售",R.mipmap.me_service_xs));
        list2Simples.add(new Simple("积分记录",R.mipmap.me_service_point));
        list2Simples.add(new Simple("提现记录",R.mipmap.me_service_apply));
        list2Simples.add(new Simple("关于我们",R.mipmap.me_service_about));
        // The logout item is added only when logged in, which makes it index 6. A logged-out grid
        // has six items, indexes 0 to 5, so index 6 cannot be tapped.
        if(account!=null && !account.equals("")){
            Log.d("kkx", "添加退出登录----");
            list2Simples.add(new Simple("退出登录",R.mipmap.me_service_exit));
        }
        MeOrderAdapter list2Adapter = new MeOrderAdapter(list2Simples);
        RecyclerView list2 = me.findViewById(R.id.list2);
        list2.setLayoutManager(new GridLayoutManager(getActivity(),4));
        list2.setAdapter(list2Adapter);
        list2Adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // About (index 5) and logout (index 6) are handled before the login check, so
                // About also opens when no one is logged in.
                if(position==5){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MeAboutActivity.class);
                    startActivity(intent);
                    return;
                }else if(position==6){
                    exit();
                    return;
                }

                // Indexes 0 to 4 need an account; without one, a "not logged in" toast is shown
                // and nothing opens.
                if(account==null || account.equals("")){
                    Toast toast=Toast.makeText(getActivity(),"未登录",Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }else if(position==0){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), CarOrderActivity.class);
                    startActivity(intent);
                }else if(position==1){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MeChargeActivity.class);
                    startActivity(intent);
                }else if(position==2){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MeSellActivity.class);
                    startActivity(intent);
                }else if(position==3){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MePointActivity.class);
                    startActivity(intent);
                }else if(position==4){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MeApplyRecordActivity.class);
                    startActivity(intent);
                }
            }
        });

        return me;
    }

    /**
     * 点击退出按钮
     */
    public void exit() {
        // On confirm, the saved account preference is removed and MainActivity is started with id
        // "0". Cancel only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("系统提示")//标题
                .setMessage("您确定要退出登录吗？")//内容
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确定按钮的点击事件
                        SharedPreferencesUtils.remove(getContext(),"account");

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MainActivity.class);
                        intent.putExtra("id","0");
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消按钮的点击事件
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 打开拨号界面
     */
    public void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 发送get请求，获取json
     * CallBackUtil 为回调函数
     */
    private void load(String account){
        // This guard lets onHiddenChanged call load freely; no request is sent for a logged-out
        // user.
        if(account==null  || account.equals("")){
            return;
        }
        // The value that onParseResponse returns is the argument onResponse receives; onFailure
        // handles network errors.
        OkHttpUtil.okHttpGet("https://api.example/api/api/me/data?account="+account, new CallBackUtil<MeVo>() {
            @Override
            public MeVo onParseResponse(Call call, Response response) {
                try {
                    // The body is expected as
                    // {"data":{"mMember":{...},"sellCount":...,"banner":...}}. Bad JSON or any
                    // missing key falls into the catch block.
                    String str=response.body().string();
                    Log.d("kkx","[load]out:"+str);
                    JSONObject json= new JSONObject(str);
                    JSONObject data= json.getJSONObject("data");

                    JSONObject objMember= data.getJSONObject("mMember");
                    MMember member = new Gson().fromJson(objMember.toString(),MMember.class);
                    String sellCount = data.getString("sellCount");
                    String banner = data.getString("banner");

                    meVo=new MeVo(member,sellCount,banner);
                } catch (Exception e) {
                    // A null result makes onResponse skip every view update, so the views keep
                    // their earlier values.
                    meVo=null;
                }

                return meVo;
            }
            @Override
            public void onFailure(Call call, Exception e) {
                // getActivity returns null once the fragment is detached, which can happen before
                // the callback arrives.
                if(getActivity()!=null){
                    Toast toast=Toast.makeText(getActivity(),"网络异常，请稍后再试",Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            @Override
            public void onResponse(MeVo response) {
                // The same detach guard applies here; member is then used without a null check.
                if(response!=null && getActivity()!=null){
                    MMember member=response.getmMember();
                    openId=member.getOpenId();
                    String sellCount = response.getSellCount();

                    tv_name.setText(member.getName());
                    tv_account.setText(member.getAccount());
                    tv_01.setText(member.getMoney());
                    tv_02.setText(sellCount);
                    // A null point value is shown as "0"; every other field is shown exactly as
                    // returned.
                    tv_03.setText(member.getPoint()==null?"0":member.getPoint());
                    // apply() later parses this text as a double to decide whether withdrawal is
                    // allowed.
                    tv_apply.setText(member.getApplyMomey());

                    //设置banner
                    ImgUtils.setImg(getActivity(),response.getBanner(),img_gg);
                }
            }
        });
    }


    /**
     * 隐藏或者显示这个Fragment都会调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("kkx", "[me]onHiddenChanged" + hidden);

        // Only showing the fragment triggers a fetch; hiding it does not. The request uses the
        // account captured when the view was created.
        if(!hidden){
            //刷新
            load(account);
        }
    }

    public void toLogin(){
        Log.d("kkx", "account:" + account);
        // This opens the login screen only when logged out; taps by a logged-in user do nothing.
        if(account==null || account.equals("")){
            //未登录
            Intent intent=new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
        return;
    }


    /**
     * 申请提现
     */
    public void apply(){
        if(account==null || account.equals("")){
            Toast toast=Toast.makeText(getActivity(),"网络异常，请稍后再试",Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        // The text comes from load. For example, "99.5" is below 100 and shows the minimum-amount
        // toast, while "100" opens the withdraw screen.
        double money= Double.parseDouble(tv_apply.getText().toString());
        if(money<100){
            //钱太少
            Toast toast=Toast.makeText(getActivity(),"满100可提现",Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        Intent intent=new Intent();
        intent.setClass(getActivity(), MeApplyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lifecycle overrides only log under the tag "kkx".
        Log.d("kkx", "onActivityCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("kkx", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("kkx", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("kkx", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("kkx", "onStop");
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered with this listener; the settings icon has its own
        // listener.
        int id=v.getId();

        if(id==R.id.tv_name){
            toLogin();
        }else if(id==R.id.tv_account){
            toLogin();
        }else if(id==R.id.btn_apply){
            apply();
        }


    }
}
