/*
 * Finds LocationGetActivity's imgLoading ImageView under the window's decor view or a supplied
 * root and assigns it to the activity. unbind() sets the field back to null and throws if called a
 * second time. This screen has no click bindings.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridor.R;

public class LocationGetActivity_ViewBinding implements Unbinder {
  private LocationGetActivity target;

  @UiThread
  public LocationGetActivity_ViewBinding(LocationGetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationGetActivity_ViewBinding(LocationGetActivity target, View source) {
    this.target = target;

    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationGetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoading = null;
  }
}
