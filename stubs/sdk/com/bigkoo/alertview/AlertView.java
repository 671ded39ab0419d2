// Stand-in for the AlertView library: a plain Dialog with a title, a message, one button per
// "others" entry and a cancel button; a tap dismisses it and reports the position.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancelText;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }

    private final Dialog dialog;
    private final OnItemClickListener listener;

    private AlertView(Builder b) {
        listener = b.listener;
        Context context = b.context;
        // Shown as a plain Dialog here, with one centred row per button, rather than the library's
        // own styled layout.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (b.title != null) {
            TextView title = text(context, b.title, 18, pad);
            root.addView(title);
        }
        if (b.message != null) {
            root.addView(text(context, b.message, 15, pad));
        }
        if (b.others != null) {
            for (int i = 0; i < b.others.length; i++) {
                root.addView(button(context, b.others[i], i, pad));
            }
        }
        if (b.cancelText != null) {
            root.addView(button(context, b.cancelText, CANCELPOSITION, pad));
        }
        dialog.setContentView(root);
        // The styles differ only in gravity here, unlike the library, which draws separate sheet
        // and alert layouts with their own animations.
        if (b.style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static TextView text(Context context, String s, int sp, int pad) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad / 2, 0, pad / 2);
        return view;
    }

    private TextView button(Context context, String s, final int position, int pad) {
        TextView view = text(context, s, 16, pad);
        view.setTextColor(position == CANCELPOSITION ? Color.GRAY : Color.BLUE);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return view;
    }

    public void show() {
        dialog.show();
    }
}
