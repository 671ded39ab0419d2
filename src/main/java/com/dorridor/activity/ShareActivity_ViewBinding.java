/*
 * Wires ShareActivity's three share entries and its back row to ShareWeiXin, ShareQQ, ShareFace
 * and Back through debounced click listeners. Each clicked view is kept in a field so that unbind
 * can detach its listener and drop the reference. No fields of the activity are bound, only click
 * handlers.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View view2131231018;

  private View view2131231017;

  private View view2131231016;

  private View view2131230856;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches from the window's decor view, which holds the activity's content once it is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout, and its message names the method the
    // view was meant for.
    view = Utils.findRequiredView(source, R.id.txtShareWeiXin, "method 'ShareWeiXin'");
    view2131231018 = view;
    // Debouncing drops repeat taps until the main thread has handled the current one, so one share
    // action starts per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareWeiXin();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShareQQ, "method 'ShareQQ'");
    view2131231017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShareFace, "method 'ShareFace'");
    view2131231016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareFace();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners releases the references they hold back to the activity.
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131231017.setOnClickListener(null);
    view2131231017 = null;
    view2131231016.setOnClickListener(null);
    view2131231016 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
