/*
 * Connects Register1Activity's view fields and click handlers to views found inside a source view;
 * the one-argument constructor uses the activity window's decor view as that source. Each
 * clickable view gets a DebouncingOnClickListener that calls clearPwd, Next or Back, and is kept
 * in a field so unbind can detach it. unbind clears the target's view fields and these listeners,
 * and can run only once.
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

public class Register1Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws IllegalStateException.
   */
  private Register1Activity target;

  private View view2131230843;

  private View view2131230758;

  private View view2131230856;

  @UiThread
  public Register1Activity_ViewBinding(Register1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register1Activity_ViewBinding(final Register1Activity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type causes an error, and the quoted text
    // names the field it was meant for.
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtPwd = Utils.findRequiredViewAsType(source, R.id.txtPwd, "field 'txtPwd'", EditText.class);
    // imgPwdClear is both a field and a click source, so it is looked up once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.imgPwdClear, "field 'imgPwdClear' and method 'clearPwd'");
    target.imgPwdClear = Utils.castView(view, R.id.imgPwdClear, "field 'imgPwdClear'", ImageView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'Next'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    // llBack is only a click source, so no field on the target holds it.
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
    Register1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views so that any later call fails the check above.
    this.target = null;

    target.txtPhone = null;
    target.txtPwd = null;
    target.imgPwdClear = null;
    target.btnNext = null;

    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
