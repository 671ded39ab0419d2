/*
 * Connects FindPassword1Activity's annotated fields and click methods to views in its layout, the
 * way ButterKnife.bind attaches them. The constructor finds each view by id and assigns it to the
 * activity field. It attaches debouncing listeners that forward clicks to RandomCode, Next and
 * Back. It keeps the clicked views so unbind can remove their listeners and null the fields, and a
 * second unbind throws.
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

public class FindPassword1Activity_ViewBinding implements Unbinder {
  private FindPassword1Activity target;

  private View view2131230988;

  private View view2131231003;

  private View view2131230856;

  @UiThread
  public FindPassword1Activity_ViewBinding(FindPassword1Activity target) {
    // Uses the activity's decor view as the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassword1Activity_ViewBinding(final FindPassword1Activity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view cannot be found or
    // cast.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtCode, "field 'txtCode' and method 'RandomCode'");
    target.txtCode = Utils.castView(view, R.id.txtCode, "field 'txtCode'", TextView.class);
    // Kept so unbind can remove this view's listener later.
    view2131230988 = view;
    // The debouncing listener ignores a click that comes too soon after another, so one double tap
    // does not draw new letters twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RandomCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'Next'");
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    view2131231003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    // llBack has no field in the activity, only the Back handler, so only the view for its
    // listener is stored.
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    view2131230856 = view;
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
    FindPassword1Activity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.txtCode = null;
    target.txtNext = null;

    // Removing the listeners stops these views from referring to the activity through the
    // anonymous classes.
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131231003.setOnClickListener(null);
    view2131231003 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
