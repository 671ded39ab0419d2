/*
 * Connects FindPassword2Activity's annotated fields and click methods to views in its layout, the
 * way ButterKnife.bind attaches them. The constructor finds each view by id and stores it in the
 * matching activity field. It attaches debouncing listeners that call ReSendCode, Next, clearPwd
 * and Back. The four clicked views are also kept here so unbind can take their listeners off.
 * unbind clears target first, then nulls the six activity fields and the stored views, so a second
 * call throws.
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

public class FindPassword2Activity_ViewBinding implements Unbinder {
  private FindPassword2Activity target;

  private View view2131231014;

  private View view2131230758;

  private View view2131230843;

  private View view2131230856;

  @UiThread
  public FindPassword2Activity_ViewBinding(FindPassword2Activity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassword2Activity_ViewBinding(final FindPassword2Activity target, View source) {
    this.target = target;

    View view;
    // Views that are only displayed get a field and no listener.
    target.txtPhoneView = Utils.findRequiredViewAsType(source, R.id.txtPhoneView, "field 'txtPhoneView'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // txtSendCode is both a field and a click target, so it is found once and then cast, not
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.txtSendCode, "field 'txtSendCode' and method 'ReSendCode'");
    target.txtSendCode = Utils.castView(view, R.id.txtSendCode, "field 'txtSendCode'", TextView.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReSendCode();
      }
    });
    // The countdown label has no click method, so no view is stored for it.
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txtCountdown, "field 'txtCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'Next'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    view2131230758 = view;
    // A second tap that comes too soon after the first is ignored, so one quick double tap does
    // not send two CheckCode requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPwdClear, "field 'imgPwdClear' and method 'clearPwd'");
    target.imgPwdClear = Utils.castView(view, R.id.imgPwdClear, "field 'imgPwdClear'", ImageView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPwd();
      }
    });
    // llBack only has a click method, so nothing is assigned to the activity.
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
    FindPassword2Activity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPhoneView = null;
    target.etCode = null;
    target.txtSendCode = null;
    target.txtCountdown = null;
    target.btnNext = null;
    target.imgPwdClear = null;

    // Each stored view drops its listener so it no longer refers to the activity.
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
