package com.dorridor.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View view__btnOK;

  private View view__btnCancel;

  private View view__ibtnTitleClose;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'update'");
    view__btnOK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'close'");
    view__btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnTitleClose, "method 'close'");
    view__ibtnTitleClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view__btnOK.setOnClickListener(null);
    view__btnOK = null;
    view__btnCancel.setOnClickListener(null);
    view__btnCancel = null;
    view__ibtnTitleClose.setOnClickListener(null);
    view__ibtnTitleClose = null;
  }
}
