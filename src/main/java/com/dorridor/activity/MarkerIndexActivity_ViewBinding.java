/*
 * Connects MarkerIndexActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id and stores it in the activity, then wires
 * imgCamera to GoMarkerCreate and llBack to Back through debouncing listeners. unbind reverses
 * this and can run only once.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridor.R;
import com.dorridor.control.FriendRefreshView;

public class MarkerIndexActivity_ViewBinding implements Unbinder {
  private MarkerIndexActivity target;

  private View goMarkerCreateView;
  private View backView;

  @UiThread
  public MarkerIndexActivity_ViewBinding(MarkerIndexActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkerIndexActivity_ViewBinding(final MarkerIndexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch shows up at bind time.
    target.frvList = Utils.findRequiredViewAsType(source, R.id.frvList, "field 'frvList'", FriendRefreshView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.imgCamera, "method 'GoMarkerCreate'");
    goMarkerCreateView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // does not open two create screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoMarkerCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "method 'Back'");
    backView = view;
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
    MarkerIndexActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frvList = null;
    target.txtAddress = null;
    target.llMain = null;
    target.imgBg = null;

    // Listeners are removed so these views no longer reference the activity.
    goMarkerCreateView.setOnClickListener(null);
    goMarkerCreateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
