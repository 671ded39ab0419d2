package com.dorridor.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorridor.comm.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments drifting right to left over the view. addData queues a comment; startBarraging sends
 * every queued comment across once, row after row, and empties the queue.
 */
public class BarrageView extends FrameLayout {

    Context context;
    List<String> liData = new ArrayList<>();
    /**
     * Row for the next comment, so consecutive comments do not overlap.
     */
    int row = 0;
    /**
     * Time for one comment to cross the view, in ms.
     */
    final int duration = 8000;
    /**
     * Gap between the starts of consecutive comments, in ms.
     */
    final int interval = 600;

    public BarrageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    void initView() {
        setClickable(true);
    }

    public void addData(String text) {
        liData.add(text);
    }

    public void startBarraging() {
        int rowHeight = Util.dip2px(context, 30);
        int rows = Math.max(1, getHeight() / rowHeight);
        for (int i = 0; i < liData.size(); i++) {
            final TextView tv = new TextView(context);
            tv.setText(liData.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setTextColor(Color.WHITE);
            tv.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            tv.setSingleLine(true);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (row % rows) * rowHeight;
            row = (row + 1) % rows;
            addView(tv, lp);

            float textWidth = tv.getPaint().measureText(liData.get(i));
            tv.setTranslationX(getWidth());
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", getWidth(), -textWidth);
            animator.setDuration(duration);
            animator.setStartDelay(i * interval);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(tv);
                }
            });
            animator.start();
        }
        liData.clear();
    }
}
