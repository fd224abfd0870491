/*
 * Shows a screen whose title-bar back button closes it and whose join button opens
 * IndexChargeActivity on top of it.
 */
package com.example.a2.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.deadline.statebutton.StateButton;
import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class ChargeActivity extends BaseActivity {
    StateButton btn_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge);


        TitleBar titleBar = findViewById(R.id.mTitleBar);
        // Only the left title-bar button acts; title and right clicks are ignored.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                ChargeActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        btn_join=findViewById(R.id.btn_join);
        // No finish() follows startActivity, so this screen stays on the back stack and reappears
        // when IndexChargeActivity closes.
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent=new Intent();
                intent.setClass(ChargeActivity.this, IndexChargeActivity.class);
                startActivity(intent);
            }
        });

    }
}
