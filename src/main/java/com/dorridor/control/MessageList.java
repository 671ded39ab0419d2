/*
 * A scrolling chat list that keeps at most 50 rows, with the newest on top. Each add first trims
 * the last row when the limit is reached, then inserts the new row at index 0 of one vertical
 * LinearLayout. Text rows draw the sender name as a span, and image rows draw it as a clickable
 * TextView beside a Glide-loaded image; both forward name taps with the sender's imid to the
 * listener set by setOnNameClickListener. A null imid marks the local user and selects the
 * chart_name_me color.
 */
package com.dorridor.control;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.NickNameClickableSpan;
import com.dorridor.comm.Util;

public class MessageList extends ScrollView {

    Context context;
    /**
     * The ScrollView's only child; every row lives here, and clearMessage empties it.
     */
    LinearLayout llContent;

    public MessageList(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MessageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Rows are trimmed before each insert, so the add methods never push the child count above
     * this cap.
     */
    final int maxCount = 50;

    void initView() {

        llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);

        int padding = Util.dip2px(context, 5);
        llContent.setPadding(padding, padding, padding, padding);
        addView(llContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addTextMessage(final String imid, String name, String msg) {
        // Example: with 50 rows, the row at index 49 (the oldest) is removed before the new row
        // goes in at index 0, so the count stays at 50.
        if (llContent.getChildCount() >= maxCount) {
            llContent.removeViewAt(maxCount - 1);
        }

        // The full-width colon becomes part of the name span, so a tap on it counts as a name tap.
        name += "：";

        TextView tv = new TextView(getContext());
        llContent.addView(tv, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        SpannableString ssName = new SpannableString(name);

        int colorId;
        if (imid == null) {
            colorId = R.color.chart_name_me;
        } else {
            colorId = R.color.chart_name_other;
        }

        // The span receives imid, the name and the resolved color; its clicks come back through
        // the listener set just below.
        NickNameClickableSpan spName = new NickNameClickableSpan(context, imid, name, ContextCompat.getColor(context, colorId));
        ssName.setSpan(spName, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spName.setOnNameClickListener(new OnNameClickListener() {
            @Override
            public void onClickEvent(String imid) {
                if (mOnNameClickListener != null) {
                    mOnNameClickListener.onClickEvent(imid);
                }
            }
        });

        tv.append(ssName);
        tv.append(msg);
        // LinkMovementMethod routes taps to clickable spans in the text; without it the name span
        // would get no clicks.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Scrolls to the top, where the row just inserted at index 0 sits.
        scrollTo(0,0);
    }


    /**
     * Follows the same trim-then-insert order as addTextMessage; the row is a horizontal pair of a
     * name label and an image.
     */
    public void addImageMessage(final String imid, String name,String path){
        if (llContent.getChildCount() >= maxCount) {
            llContent.removeViewAt(maxCount - 1);
        }

        name += "：";

        LinearLayout llImage = new LinearLayout(context);
        llImage.setOrientation(LinearLayout.HORIZONTAL);
        llContent.addView(llImage, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvName = new TextView(context);
        llImage.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int colorId;
        if (imid == null) {
            colorId = R.color.chart_name_me;
        } else {
            colorId = R.color.chart_name_other;
        }

        tvName.setTextColor(ContextCompat.getColor(context, colorId));
        tvName.setText(name);

        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNameClickListener != null) {
                    mOnNameClickListener.onClickEvent(imid);
                }
            }
        });

        final ImageView img = new ImageView(context);
        llImage.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        // Glide loads path asynchronously, so the row is in place before its image appears.
        GlideApp.with(context).load(path).into(img);

    }

    public void clearMessage(){
        llContent.removeAllViews();
    }

    /**
     * Read at click time, so rows added before a listener was set still reach it.
     */
    private OnNameClickListener mOnNameClickListener;

    public void setOnNameClickListener(OnNameClickListener mOnNameClickListener) {
        this.mOnNameClickListener = mOnNameClickListener;
    }
}
