/*
 * Connects SettingActivity to its layout. The constructor looks up the cache-size label and six
 * clickable views, keeps each clickable view in a field, and attaches a listener that calls the
 * matching activity method. unbind reverses this by detaching every listener and nulling the
 * stored references. It may run only once per instance.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view field keeps a clicked view so that unbind can later remove its listener.
   */
  private View view2131230903;

  private View view2131230901;

  private View view2131230860;

  private View view2131230902;

  private View view2131230856;

  private View view2131230858;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if the id is missing from the layout, so a removed view fails here
    // rather than on click. The quoted text names the field or method in that error.
    target.txtCacheSize = Utils.findRequiredViewAsType(source, R.id.txtCacheSize, "field 'txtCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlMail, "method 'MailTo'");
    view2131230903 = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a double tap does not open the mail app twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MailTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGoAbout, "method 'GoAbout'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoFeedBack, "method 'GoFeedBack'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLogout, "method 'Logout'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearCache, "method 'ClearCache'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCacheSize = null;

    // Detaching the listeners stops the views from holding the activity after unbind.
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
  }
}
