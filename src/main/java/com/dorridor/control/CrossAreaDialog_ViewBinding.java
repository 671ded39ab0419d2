/*
 * Connects CrossAreaDialog's three view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument one searches a given root, as ButterKnife.bind(this, view) does with the inflated
 * layout.
 */
package com.dorridor.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridor.R;

public class CrossAreaDialog_ViewBinding implements Unbinder {
  private CrossAreaDialog target;

  @UiThread
  public CrossAreaDialog_ViewBinding(CrossAreaDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrossAreaDialog_ViewBinding(CrossAreaDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error message.
    target.imgCrossDone = Utils.findRequiredViewAsType(source, R.id.imgCrossDone, "field 'imgCrossDone'", ImageView.class);
    target.imgCrossProccess = Utils.findRequiredViewAsType(source, R.id.imgCrossProccess, "field 'imgCrossProccess'", ImageView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrossAreaDialog target = this.target;
    // A second unbind fails here because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCrossDone = null;
    target.imgCrossProccess = null;
    target.txtMsg = null;
  }
}
