/*
 * Connects LoginActivity's layout to its fields and handlers. The phone and password edit texts,
 * the password-clear image and the login text are stored on the activity, and four clicks are
 * forwarded: clear password, login, find password and register. Each clicked view is kept in a
 * field so unbind() can detach its listener; unbind() also nulls the activity's view fields and
 * refuses a second call.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131231029;

  private View view2131231038;

  private View view2131231040;

  private View view2131231039;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtPwd = Utils.findRequiredViewAsType(source, R.id.txtPwd, "field 'txtPwd'", EditText.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast to the field type. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.imgPwdClear, "field 'imgPwdClear' and method 'clearPwd'");
    target.imgPwdClear = Utils.castView(view, R.id.imgPwdClear, "field 'imgPwdClear'", ImageView.class);
    view2131231029 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable, so a quick double tap calls clearPwd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'Login'");
    target.txtLogin = Utils.castView(view, R.id.txtLogin, "field 'txtLogin'", TextView.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFindPwd, "method 'goFindPwd'");
    view2131231040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFindPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'goRegister'");
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.txtPhone = null;
    target.txtPwd = null;
    target.imgPwdClear = null;
    target.txtLogin = null;

    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231040.setOnClickListener(null);
    view2131231040 = null;
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
  }
}
