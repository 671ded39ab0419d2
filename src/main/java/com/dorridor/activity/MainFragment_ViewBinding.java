/*
 * Connects a MainFragment to the views under a given root view, then disconnects them. The
 * constructor looks up each required view by id and stores it in the matching field of the target.
 * It also attaches click handlers that forward to the fragment's methods, and unbind undoes both
 * steps. The view fields here keep every view that got a handler, because unbind must remove those
 * listeners even for views the fragment holds no field for. The constructor runs first, and unbind
 * may run only once per instance.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.joooonho.SelectableRoundedImageView;
import com.dorridor.R;
import com.dorridor.control.MessageList;
import com.dorridor.control.ResizeFrameLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private MainFragment target;

  /**
   * Each of these eight fields keeps one view that received a click listener, so unbind can detach
   * it. For txtMore, txtMarker, imgSendPic and imgMapReset, these fields are the only reference
   * held.
   */
  private View view2131231020;

  private View view2131231005;

  private View view2131230834;

  private View view2131230840;

  private View view2131231000;

  private View view2131230999;

  private View view2131230844;

  private View view2131230839;

  /**
   * The description string passed to each lookup goes into the exception ButterKnife throws when
   * an id is missing from source or has the wrong type. A layout lacking any of these ids
   * therefore fails here, not later through a null field.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", ResizeFrameLayout.class);
    target.svMain = Utils.findRequiredViewAsType(source, R.id.svMain, "field 'svMain'", ScrollView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", TextureMapView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.svTeam = Utils.findRequiredViewAsType(source, R.id.svTeam, "field 'svTeam'", MessageList.class);
    target.svP2P = Utils.findRequiredViewAsType(source, R.id.svP2P, "field 'svP2P'", MessageList.class);
    target.txtAreaName = Utils.findRequiredViewAsType(source, R.id.txtAreaName, "field 'txtAreaName'", TextView.class);
    target.txtOk = Utils.findRequiredViewAsType(source, R.id.txtOk, "field 'txtOk'", TextView.class);
    // findRequiredView followed by castView replaces findRequiredViewAsType because the same view
    // must also be kept untyped in view2131231020 for unbind.
    view = Utils.findRequiredView(source, R.id.txtTeam, "field 'txtTeam' and method 'ToTeam'");
    target.txtTeam = Utils.castView(view, R.id.txtTeam, "field 'txtTeam'", TextView.class);
    view2131231020 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run on the
    // main thread, so a quick burst of taps reaches ToTeam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtP2P, "field 'txtP2P' and method 'ToP2P'");
    target.txtP2P = Utils.castView(view, R.id.txtP2P, "field 'txtP2P'", TextView.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToP2P();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", FrameLayout.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.llUser, "field 'llUser'", RecyclerView.class);
    // Both imgClose and imgMessage route to hideInput, so changing that method changes what both
    // views do.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'hideInput'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideInput();
      }
    });
    target.txtBuChang = Utils.findRequiredViewAsType(source, R.id.txtBuChang, "field 'txtBuChang'", TextView.class);
    target.imgPhoto1 = Utils.findRequiredViewAsType(source, R.id.imgPhoto1, "field 'imgPhoto1'", SelectableRoundedImageView.class);
    target.llBuChang = Utils.findRequiredViewAsType(source, R.id.llBuChang, "field 'llBuChang'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgMessage, "field 'imgMessage' and method 'hideInput'");
    target.imgMessage = Utils.castView(view, R.id.imgMessage, "field 'imgMessage'", ImageView.class);
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideInput();
      }
    });
    // This view and the three after it have no field on the fragment; the binding only needs them
    // so it can clear their listeners.
    view = Utils.findRequiredView(source, R.id.txtMore, "method 'openMenu'");
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMarker, "method 'GoMarker'");
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoMarker();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSendPic, "method 'SendPic'");
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMapReset, "method 'MapReset'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind hits the
    // null check and throws instead of clearing twice.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 17 fields set in the constructor are nulled, so the fragment stops holding its views.
    target.rlRoot = null;
    target.svMain = null;
    target.map = null;
    target.etContent = null;
    target.svTeam = null;
    target.svP2P = null;
    target.txtAreaName = null;
    target.txtOk = null;
    target.txtTeam = null;
    target.txtP2P = null;
    target.llContent = null;
    target.llUser = null;
    target.imgClose = null;
    target.txtBuChang = null;
    target.imgPhoto1 = null;
    target.llBuChang = null;
    target.imgMessage = null;

    // Each listener captures the fragment, so listeners are removed before the references are
    // dropped. A view that outlives the binding could otherwise keep the fragment reachable and
    // still call its methods.
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
  }
}
