/*
 * Wires ReportActivity's four text views (name, Ad, SQ, WF) and five click targets: btnSubmit to
 * Submit(), the llAd, llSQ and llWF rows to setAd(), setSQ() and setWF(), and llBack to Back().
 * The text views are stored on the activity and the clicked containers only in this object. That
 * way unbind() can null the text views and detach the listeners from the containers.
 */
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

  private View view2131231035;

  private View view2131231064;

  private View view2131231066;

  private View view2131231068;

  private View view2131231020;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // On this screen txtName is bound as a TextView, while Register3Activity's binding casts the
    // same id to EditText. Each cast is checked only against that screen's layout.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAd = Utils.findRequiredViewAsType(source, R.id.txtAd, "field 'txtAd'", TextView.class);
    target.txtSQ = Utils.findRequiredViewAsType(source, R.id.txtSQ, "field 'txtSQ'", TextView.class);
    target.txtWF = Utils.findRequiredViewAsType(source, R.id.txtWF, "field 'txtWF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'Submit'");
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    // Each row listener calls its handler with no argument; the tapped View (p0) is not passed on.
    view = Utils.findRequiredView(source, R.id.llAd, "method 'setAd'");
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSQ, "method 'setSQ'");
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWF, "method 'setWF'");
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWF();
      }
    });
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
    ReportActivity target = this.target;
    // Without this guard a second unbind would call setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtAd = null;
    target.txtSQ = null;
    target.txtWF = null;

    // Each of the five stored views has its listener removed, matching the five set in the
    // constructor.
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
    view2131231068.setOnClickListener(null);
    view2131231068 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
