/*
 * Binds the back row of UpdateUserLogoActivity to its Back method through a debounced click
 * listener, and undoes that in unbind.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class UpdateUserLogoActivity_ViewBinding implements Unbinder {
  private UpdateUserLogoActivity target;

  private View view2131230856;

  @UiThread
  public UpdateUserLogoActivity_ViewBinding(UpdateUserLogoActivity target) {
    // Looks up views from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserLogoActivity_ViewBinding(final UpdateUserLogoActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if the layout has no view with this id.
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
    UpdateUserLogoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
