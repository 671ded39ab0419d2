package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view__btnSubmit;

  private View view__llAd;

  private View view__llSQ;

  private View view__llWF;

  private View view__llBack;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAd = Utils.findRequiredViewAsType(source, R.id.txtAd, "field 'txtAd'", TextView.class);
    target.txtSQ = Utils.findRequiredViewAsType(source, R.id.txtSQ, "field 'txtSQ'", TextView.class);
    target.txtWF = Utils.findRequiredViewAsType(source, R.id.txtWF, "field 'txtWF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'Submit'");
    view__btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAd, "method 'setAd'");
    view__llAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSQ, "method 'setSQ'");
    view__llSQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWF, "method 'setWF'");
    view__llWF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWF();
      }
    });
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
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtAd = null;
    target.txtSQ = null;
    target.txtWF = null;

    view__btnSubmit.setOnClickListener(null);
    view__btnSubmit = null;
    view__llAd.setOnClickListener(null);
    view__llAd = null;
    view__llSQ.setOnClickListener(null);
    view__llSQ = null;
    view__llWF.setOnClickListener(null);
    view__llWF = null;
    view__llBack.setOnClickListener(null);
    view__llBack = null;
  }
}
