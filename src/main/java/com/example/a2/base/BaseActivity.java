/*
 * Subclasses call these helpers. Failure toasts use the long duration and success toasts the short
 * one. At most one loading dialog is held in a field between showLoading and hideLoading.
 */
package com.example.a2.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mumu.dialog.MMLoading;

/**
 * Base of the app's screens: toasts and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private MMLoading mmLoading;

    protected void showToastFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void showToastSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(String msg) {
        // The earlier dialog is dismissed before the field is overwritten, so repeated calls never
        // leave an older dialog on screen without a reference.
        if (mmLoading != null) {
            mmLoading.dismiss();
        }
        // Neither Back nor a touch outside closes this dialog, so each showLoading needs a
        // matching hideLoading.
        mmLoading = new MMLoading.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        mmLoading.show();
    }

    protected void hideLoading() {
        if (mmLoading != null && mmLoading.isShowing()) {
            mmLoading.dismiss();
        }
    }
}
