/*
 * Binds Register2Activity's code entry, next button, resend-code text, phone display and countdown
 * text, and sends taps on btnNext, txtSendCode and llBack to Next(), ReSendCode() and Back(). The
 * constructor without a root binds against the activity's decor view, so it must run after
 * setContentView. unbind() nulls the five view fields, detaches the three listeners and throws if
 * it is repeated.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class Register2Activity_ViewBinding implements Unbinder {
  private Register2Activity target;

  private View view2131231032;

  private View view2131231030;

  private View view2131231020;

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target) {
    // getDecorView searches the whole window content; any required id missing from the layout
    // makes the constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register2Activity_ViewBinding(final Register2Activity target, View source) {
    this.target = target;

    View view;
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    // btnNext and txtSendCode are fields as well as click targets. One lookup serves both, and the
    // View is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'Next'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSendCode, "field 'txtSendCode' and method 'ReSendCode'");
    target.txtSendCode = Utils.castView(view, R.id.txtSendCode, "field 'txtSendCode'", TextView.class);
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReSendCode();
      }
    });
    // txtPhoneView and txtCountdown are display-only, so they get fields but no listener.
    target.txtPhoneView = Utils.findRequiredViewAsType(source, R.id.txtPhoneView, "field 'txtPhoneView'", TextView.class);
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txtCountdown, "field 'txtCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register2Activity target = this.target;
    // Throws IllegalStateException on the second call, so the owner must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.btnNext = null;
    target.txtSendCode = null;
    target.txtPhoneView = null;
    target.txtCountdown = null;

    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
