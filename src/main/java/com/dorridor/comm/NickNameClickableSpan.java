package com.dorridor.comm;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorridor.control.OnNameClickListener;

/**
 * A sender's name in a chat line: drawn in its colour without underline; a tap hands the sender's
 * imid to the listener.
 */
public class NickNameClickableSpan extends ClickableSpan {

    private String imid;
    private int color;
    private OnNameClickListener mOnNameClickListener;

    public NickNameClickableSpan(Context context, String imid, String name, int color) {
        this.imid = imid;
        this.color = color;
    }

    public void setOnNameClickListener(OnNameClickListener mOnNameClickListener) {
        this.mOnNameClickListener = mOnNameClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mOnNameClickListener != null) {
            mOnNameClickListener.onClickEvent(imid);
        }
    }
}
