/*
 * Builds its three children in code, with no layout file: two square buttons around a centred text
 * view, all the same size. Both buttons use this view as their click listener. onClick tells them
 * apart by reference, changes value through setValue so the text stays in step, and only then
 * calls the listener with the new value.
 */
package com.example.a2.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: "-", the value, "+". The value never goes below 1 through the buttons; each
 * step updates the value first and then tells the listener.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    /**
     * Lower bound checked by the "-" button only; setValue itself does not clamp.
     */
    private static final int MIN_VALUE = 1;

    private final Button btn_sub;
    private final Button btn_add;
    private final TextView tv_value;
    private int value = MIN_VALUE;
    private OnButtonClickListenter onButtonClickListenter;

    public interface OnButtonClickListenter {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36dp in pixels for the current screen: at density 2.0 this is 72 px, used for both
        // buttons and the value box.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        btn_sub = newButton(context, "-", size);
        tv_value = new TextView(context);
        tv_value.setGravity(Gravity.CENTER);
        btn_add = newButton(context, "+", size);
        addView(btn_sub);
        addView(tv_value, new LayoutParams(size, size));
        addView(btn_add);
        // Puts the starting value into the text view, which the field's initial value alone would
        // leave empty.
        setValue(MIN_VALUE);
    }

    private Button newButton(Context context, String text, int size) {
        Button button = new Button(context);
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setOnClickListener(this);
        return button;
    }

    public int getValue() {
        return value;
    }

    /**
     * Accepts any int, including 0 or negative numbers; the text is refreshed at once.
     */
    public void setValue(int value) {
        this.value = value;
        tv_value.setText(String.valueOf(value));
    }

    public void setOnButtonClickListenter(OnButtonClickListenter onButtonClickListenter) {
        this.onButtonClickListenter = onButtonClickListenter;
    }

    @Override
    public void onClick(View view) {
        if (view == btn_add) {
            setValue(value + 1);
            if (onButtonClickListenter != null) {
                onButtonClickListenter.onButtonAddClick(view, value);
            }
        } else if (value > MIN_VALUE) {
            setValue(value - 1);
            if (onButtonClickListenter != null) {
                onButtonClickListenter.onButtonSubClick(view, value);
            }
        }
    }
}
