/*
 * Binds MarkerInfoActivity's annotated view fields and click handlers to its layout. The
 * constructor looks up each required view by id and assigns it to the activity. It then attaches
 * debouncing click listeners that call hideInput, Save, Submit, Back, GoLocation and GoLiao,
 * keeping those views so unbind can remove their listeners. unbind clears all of this and throws
 * if it is called a second time.
 */
package com.dorridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lqr.emoji.EmotionLayout;
import com.dorridor.R;
import com.dorridor.control.BarrageView;

public class MarkerInfoActivity_ViewBinding implements Unbinder {
  private MarkerInfoActivity target;

  private View hideInputView;
  private View saveView;
  private View submitView;
  private View backView;
  private View goLocationView;
  private View goLiaoView;

  @UiThread
  public MarkerInfoActivity_ViewBinding(MarkerInfoActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkerInfoActivity_ViewBinding(final MarkerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    // bvComment is both a field and a click target, so it is found once, cast to BarrageView for
    // the field, and kept as hideInputView for unbinding.
    View view = Utils.findRequiredView(source, R.id.bvComment, "field 'bvComment' and method 'hideInput'");
    target.bvComment = Utils.castView(view, R.id.bvComment, "field 'bvComment'", BarrageView.class);
    hideInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideInput();
      }
    });
    target.elEmotion = Utils.findRequiredViewAsType(source, R.id.elEmotion, "field 'elEmotion'", EmotionLayout.class);
    target.imgEmoji = Utils.findRequiredViewAsType(source, R.id.imgEmoji, "field 'imgEmoji'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // The remaining views are only click targets, so they are looked up without a type.
    view = Utils.findRequiredView(source, R.id.txtSave, "method 'Save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Save();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSubmit, "method 'Submit'");
    submitView = view;
    // Debouncing drops a tap that comes right after another, so a quick double tap on submit sends
    // one comment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBack, "method 'Back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLocation, "method 'GoLocation'");
    goLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLiao, "method 'GoLiao'");
    goLiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoLiao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkerInfoActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.imgBg = null;
    target.txtName = null;
    target.etComment = null;
    target.bvComment = null;
    target.elEmotion = null;
    target.imgEmoji = null;
    target.llContent = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    hideInputView.setOnClickListener(null);
    hideInputView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    goLocationView.setOnClickListener(null);
    goLocationView = null;
    goLiaoView.setOnClickListener(null);
    goLiaoView = null;
  }
}
