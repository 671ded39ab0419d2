/*
 * Passes each size change of the layout, with the new and old sizes, to one optional listener once
 * FrameLayout has handled it. A screen can use this to react when the window height changes, such
 * as when the soft keyboard opens.
 */
package com.dorridor.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports each size change, e.g. the soft keyboard opening or closing.
 */
public class ResizeFrameLayout extends FrameLayout {

    public ResizeFrameLayout(Context context) {
        super(context);
    }

    public ResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first, so the frame's own size handling is done before the listener hears of
        // it.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnResizeListener != null) {
            mOnResizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    /**
     * While null, size changes are not reported.
     */
    private OnResizeListener mOnResizeListener;

    public void setOnResizeListener(OnResizeListener mOnResizeListener) {
        this.mOnResizeListener = mOnResizeListener;
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
