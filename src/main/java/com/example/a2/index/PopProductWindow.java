/*
 * Shows a bottom popup where the user picks one product spec from a row of tags, sets a quantity
 * and confirms. The constructor keeps the passed spec id and name as the current choice, builds
 * one tag per spec name, preselects tag 0 and wires the tag, confirm and close listeners. Tag taps
 * update pop_specsId, pop_specsName and lastSelect. The confirm button sends the quantity with
 * that id and name to IProductChoice, then dismisses the popup. setiProductChoice must be called
 * before confirm is pressed, since the listener calls the callback directly.
 */
package com.example.a2.index;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.example.a2.R;
import com.example.a2.extend.IProductChoice;
import com.example.a2.extend.NumberAddSubView;
import com.example.a2.model.PProductSpecs;

import java.util.ArrayList;
import java.util.List;

public class PopProductWindow extends PopupWindow {
    private IProductChoice iProductChoice;
    private List<PProductSpecs> pop_pProductSpecsList;//子菜单+tab项
    private PProductSpecs pop_pProductSpecs;

    private View view;
    private Button btnSure;
    //子菜单 标签集合
    private TagContainerLayout tag_product;
    //记录上一次选择的索引
    private int lastSelect = 0;

    private ImageView img_pop_close;
    NumberAddSubView nb_addsub_view;
    /**
     * Current spec id and name; they start as the constructor arguments and change only when a tag
     * is tapped.
     */
    private String pop_specsId = null;
    private String pop_specsName = null;

    /**
     * pProductSpecs and pProductSpecsList must be non-null, as both are logged with toString. The
     * list must also hold at least one entry, because tag 0 is fetched and selected.
     */
    public PopProductWindow(Context context, View.OnClickListener itemClick, String specsName, String specsId, PProductSpecs pProductSpecs, List<PProductSpecs> pProductSpecsList) {
        this.pop_specsName = specsName;
        this.pop_specsId = specsId;
        this.pop_pProductSpecs = pProductSpecs;
        this.pop_pProductSpecsList = pProductSpecsList;
        Log.d("kkx", "= = = = = = = = =  Pop请求参数 - Start = = = = = = = = = = = = = =");
        Log.d("kkx", "pop:" + pop_specsName);
        Log.d("kkx", "pop-2:" + pop_specsId);
        Log.d("kkx", "pop-3:" + pop_pProductSpecs.toString());
        Log.d("kkx", "pop-4:" + pProductSpecsList.toString());
        Log.d("kkx", "pop-5-Tag:" + pProductSpecsList.size());
        Log.d("kkx", "= = = = = = = = =  Pop请求参数 - End = = = = = = = = = = = = = = =");


        this.view = LayoutInflater.from(context).inflate(R.layout.pop_product_choice, null);
        setContentView(view);
        // Height is a fixed 1500 pixels, and the width matches the parent.
        setHeight(1500);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        nb_addsub_view = view.findViewById(R.id.nb_addsub_view);
        img_pop_close = view.findViewById(R.id.img_pop_close);
        tag_product = view.findViewById(R.id.tag_product);
        btnSure = view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is sent as text, so a stepper value of 2 becomes "2". Until a tag
                // is tapped, the id and name sent are the ones passed to the constructor.
                iProductChoice.select(String.valueOf(nb_addsub_view.getValue()),pop_specsId,pop_specsName);
                PopProductWindow.this.dismiss();
            }
        });
        //避免数据丢失 赋值
        setValue(pop_pProductSpecs);
        List<String> tags = new ArrayList<>();
        // Tags follow list order, so a tag's position is also its index into pProductSpecsList.
        for (int i = 0; i < pProductSpecsList.size(); i++) {
            tags.add(pProductSpecsList.get(i).getName());
        }
        Log.d("kkx", "tags:" + tags.toString());
        //为此标记容器设置一些标记。 传入List<String>
        tag_product.setTags(tags);
        //获得特定的TagView来对其进行一些修改
        TagView tagView = tag_product.getTagView(0);
        //SetView可选择启用/禁用。 接受布尔值
        tagView.setIsViewSelectable(true);
        tagView.setTagTextColor(ContextCompat.getColor(context, R.color.white));
        //SetTagSelectedBackgroundColor专门用于设置用户触摸时所选标签的背景色。 接受一个int
        tagView.setTagSelectedBackgroundColor(ContextCompat.getColor(context, R.color.button_start));
        tagView.selectView();


        //为此标记设置点击侦听器并检查其装饰。 需要实现TagView.OnTagClickListener
        tag_product.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Id and name are set on every tap, even when the same tag is tapped again.
                pop_specsId = pProductSpecsList.get(position).getId();
                pop_specsName = pProductSpecsList.get(position).getName();
                //如果点击别的tab  那么将上一次选中的状态变为deselectView
                if (position != lastSelect) {
                    TagView oldTagView = tag_product.getTagView(lastSelect);
                    oldTagView.setTagSelectedBackgroundColor(ContextCompat.getColor(context, R.color.line));
                    oldTagView.setTagTextColor(ContextCompat.getColor(context, R.color.black));
                    oldTagView.setIsViewSelectable(true);
                    oldTagView.deselectView();

                    //获取当前点击的TagView，查看是否已选中
                    TagView newTagView = tag_product.getTagView(position);
                    // If the tapped tag is already selected, it is deselected instead, so the
                    // highlight toggles rather than always landing on the tapped tag.
                    if (newTagView.getIsViewSelected()) {
                        newTagView.setTagSelectedBackgroundColor(ContextCompat.getColor(context, R.color.line));
                        newTagView.setTagTextColor(ContextCompat.getColor(context, R.color.black));
                        newTagView.setIsViewSelectable(true);
                        newTagView.deselectView();
                    } else {
                        newTagView.setTagTextColor(ContextCompat.getColor(context, R.color.white));
                        newTagView.setTagSelectedBackgroundColor(ContextCompat.getColor(context, R.color.button_start));
                        newTagView.setIsViewSelectable(true);
                        newTagView.selectView();
                    }
                    lastSelect = position;
                }
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });

        img_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopProductWindow.this.dismiss();
            }
        });
    }

    /**
     * 用户数据回显，规格等
     *
     * @param pProductSpecs
     */
    public void setValue(PProductSpecs pProductSpecs) {

    }

    /**
     * 商品规格选择接口 回调
     *
     * @param iProductChoice
     */
    public void setiProductChoice(IProductChoice iProductChoice) {
        this.iProductChoice = iProductChoice;
    }


}
