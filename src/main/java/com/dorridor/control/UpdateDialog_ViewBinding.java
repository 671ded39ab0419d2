/*
 * Wires clicks in an UpdateDialog to its methods: btnOK calls update, and btnCancel and
 * ibtnTitleClose both call close. Each handler is a DebouncingOnClickListener, which ignores
 * repeat clicks in quick succession. unbind drops the listeners and the held views, and a second
 * unbind throws.
 */
package com.dorridor.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View view2131231126;

  private View view2131231125;

  private View view2131231124;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // Views are looked up under the dialog window's decor view, so the dialog's content must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'update'");
    view2131231126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'close'");
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnTitleClose, "method 'close'");
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops the views from holding the dialog through them.
    view2131231126.setOnClickListener(null);
    view2131231126 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
