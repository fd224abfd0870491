/*
 * Binds LoginCodeActivity's eight view fields to views looked up by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view.
 * Utils.findRequiredViewAsType looks up each id and casts it to the field's type, using the quoted
 * field name in its error when a view is missing or has the wrong type.
 */
package com.example.a2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(LoginCodeActivity target, View source) {
    this.target = target;

    target.img_phone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'img_phone'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.chk_agree = Utils.findRequiredViewAsType(source, R.id.chk_agree, "field 'chk_agree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // Unbinding works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_phone = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.btn_login = null;
    target.tv_register = null;
    target.tv_two = null;
    target.chk_agree = null;
  }
}
