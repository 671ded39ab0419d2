/*
 * Binds FindPassword3Activity's views and click handlers from a root view and undoes the binding
 * in unbind. The constructor looks up the two password EditTexts and the submit TextView by id and
 * stores them in the activity's fields. It then routes debounced clicks on the submit view and the
 * back area to the activity's Submit and Back methods. The two clicked views are kept here so
 * unbind can detach their listeners, and unbind may run only once per binding.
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

public class FindPassword3Activity_ViewBinding implements Unbinder {
  private FindPassword3Activity target;

  private View btnSubmitView;
  private View llBackView;

  @UiThread
  public FindPassword3Activity_ViewBinding(FindPassword3Activity target) {
    // The one-argument form searches the whole window decor view, so the activity's content view
    // must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassword3Activity_ViewBinding(final FindPassword3Activity target, View source) {
    this.target = target;

    View view;
    target.txtPwd = Utils.findRequiredViewAsType(source, R.id.txtPwd, "field 'txtPwd'", EditText.class);
    target.txtRePwd = Utils.findRequiredViewAsType(source, R.id.txtRePwd, "field 'txtRePwd'", EditText.class);
    // The description string only appears in the exception message when the id is not found in the
    // source view.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'Submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not run Submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    // llBack is bound only for its click, with no activity field, so llBackView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    llBackView = view;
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
    FindPassword3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind call throw instead of nulling fields
    // twice.
    this.target = null;

    target.txtPwd = null;
    target.txtRePwd = null;
    target.btnSubmit = null;

    // The anonymous listeners hold the target, so removing them stops later clicks from reaching
    // an unbound activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
