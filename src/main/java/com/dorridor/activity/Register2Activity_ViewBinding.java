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

  private View view__btnNext;

  private View view__txtSendCode;

  private View view__llBack;

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register2Activity_ViewBinding(final Register2Activity target, View source) {
    this.target = target;

    View view;
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'Next'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    view__btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSendCode, "field 'txtSendCode' and method 'ReSendCode'");
    target.txtSendCode = Utils.castView(view, R.id.txtSendCode, "field 'txtSendCode'", TextView.class);
    view__txtSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReSendCode();
      }
    });
    target.txtPhoneView = Utils.findRequiredViewAsType(source, R.id.txtPhoneView, "field 'txtPhoneView'", TextView.class);
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txtCountdown, "field 'txtCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    view__llBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.btnNext = null;
    target.txtSendCode = null;
    target.txtPhoneView = null;
    target.txtCountdown = null;

    view__btnNext.setOnClickListener(null);
    view__btnNext = null;
    view__txtSendCode.setOnClickListener(null);
    view__txtSendCode = null;
    view__llBack.setOnClickListener(null);
    view__llBack = null;
  }
}
