// Stand-in for LQR emoji's EmotionKeyboard: the emotion button toggles between the emoji panel and
// the soft keyboard; tapping the EditText hides the panel.
package com.lqr.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EmotionKeyboard {
    private final Activity activity;
    private final InputMethodManager imm;
    private View content;
    private EditText editText;
    private EmotionLayout emotionLayout;

    /**
     * The window's soft input mode is left unchanged here, whereas the library's setup sets it for
     * the keyboard switching.
     */
    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    /**
     * The content view is only stored here; the library locks its height while the panels switch
     * so the layout does not jump.
     */
    public EmotionKeyboard bindToContent(View content) {
        this.content = content;
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionLayout == null) {
                    return;
                }
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    if (editText != null) {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);
                    }
                } else {
                    View focus = editText != null ? editText : activity.getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    emotionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionLayout != null) {
                    emotionLayout.setVisibility(View.GONE);
                }
            }
        });
        return this;
    }

    public EmotionKeyboard setEmotionLayout(EmotionLayout emotionLayout) {
        this.emotionLayout = emotionLayout;
        return this;
    }
}
