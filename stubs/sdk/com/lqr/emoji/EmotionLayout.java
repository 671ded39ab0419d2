// Stand-in for LQR emoji's EmotionLayout: a row of a few emoji; a tap types one into the attached
// EditText at its cursor.
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmotionLayout extends LinearLayout {
    /**
     * Only these eight emoji in one row here; the library shows paged emoji grids with sticker
     * tabs.
     */
    private static final String[] EMOJI = {"😀", "😂", "😍", "😎", "😭", "👍", "🙏", "🎉"};

    private EditText editText;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final String emoji : EMOJI) {
            TextView view = new TextView(context);
            view.setText(emoji);
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        int start = Math.max(editText.getSelectionStart(), 0);
                        int end = Math.max(editText.getSelectionEnd(), 0);
                        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }
}
