/*
 * Lets the user back out of a type choice: both the title bar's left button and the system back
 * key close the screen with RESULT_CANCELED and a "-1" extra, stored under "typeNo" from the title
 * bar and under "result" from the back key.
 */
package com.example.a2.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.a2.R;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class CarTypeChoiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the car model list layout, but nothing here fills its list.
        setContentView(R.layout.car_type_no);


        //titleBar
        TitleBar titleBar = findViewById(R.id.mTitleBar);

     titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v){
                Intent intent = new Intent();
                intent.putExtra("typeNo","-1"); //类型
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result", "-1");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }


}
