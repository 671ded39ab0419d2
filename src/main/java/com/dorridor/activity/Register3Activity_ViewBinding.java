/*
 * Binds Register3Activity's name entry and submit button, and sends taps on btnSubmit to Submit()
 * and on llBack to Back() through debouncing listeners. unbind() reverses all of it, and only
 * once.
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

public class Register3Activity_ViewBinding implements Unbinder {
  private Register3Activity target;

  private View view2131231035;

  private View view2131231020;

  @UiThread
  public Register3Activity_ViewBinding(Register3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register3Activity_ViewBinding(final Register3Activity target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
    // btnSubmit is both a field and a click target, so the found View is cast for the field and
    // also kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'Submit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    // llBack has no field on the activity; only its View is stored here, so unbind can clear the
    // listener.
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
    Register3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.btnSubmit = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
