/*
 * Binds FeedBackActivity's views: it finds etContent and txtCount under the decor view or a given
 * root, and sends clicks on txtSubmit to Submit() and on llBack to Back() through debouncing
 * listeners. unbind() clears those fields and listeners and may be called only once.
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

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view2131231019;

  private View view2131231020;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the layout or has the wrong type, and names
    // the field in the message, so a layout change fails at bind time instead of causing a later
    // null.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtSubmit, "method 'Submit'");
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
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
    FeedBackActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.txtCount = null;

    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
