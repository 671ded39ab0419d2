/*
 * Binds StartupActivity's login and register buttons to GoLogin and GoRegister with debounced
 * click listeners. Both views are kept so that unbind can remove the listeners and drop the
 * references.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class StartupActivity_ViewBinding implements Unbinder {
  private StartupActivity target;

  private View view2131230756;

  private View view2131230757;

  @UiThread
  public StartupActivity_ViewBinding(StartupActivity target) {
    // Uses the decor view as the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupActivity_ViewBinding(final StartupActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if the layout lacks this button.
    view = Utils.findRequiredView(source, R.id.btnGoLogin, "method 'GoLogin'");
    view2131230756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoRegister, "method 'GoRegister'");
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupActivity target = this.target;
    // Guards against unbinding the same instance twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners releases the references that point back to the activity.
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
  }
}
