/*
 * Connects a MarkerCreateActivity to its layout's views and later disconnects them. The
 * constructor assigns etName and imgBg and routes clicks on imgBg, txtSubmit, imgBack and imgClose
 * to closeInput, CreateMarker, Back and Close. unbind clears both fields and all four listeners,
 * and it may be called only once.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class MarkerCreateActivity_ViewBinding implements Unbinder {
  private MarkerCreateActivity target;

  private View view2131230832;

  private View view2131231019;

  private View view2131230831;

  private View view2131230834;

  /**
   * The window's decor view is the lookup root, so the content view must already be set; otherwise
   * the required lookups throw.
   */
  @UiThread
  public MarkerCreateActivity_ViewBinding(MarkerCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkerCreateActivity_ViewBinding(final MarkerCreateActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // imgBg is both a field and a click target, so it is kept typed on the activity and untyped
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.imgBg, "field 'imgBg' and method 'closeInput'");
    target.imgBg = Utils.castView(view, R.id.imgBg, "field 'imgBg'", ImageView.class);
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSubmit, "method 'CreateMarker'");
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CreateMarker();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'Back'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'Close'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkerCreateActivity target = this.target;
    // After the first unbind, target is null, so a repeated call throws here instead of detaching
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.imgBg = null;

    // Each listener captures the activity; removing them keeps views that outlive the binding from
    // holding it or calling its methods.
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}
