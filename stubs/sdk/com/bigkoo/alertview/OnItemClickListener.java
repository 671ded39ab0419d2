// Stand-in for AlertView's OnItemClickListener: position is the "others" index, or -1 for cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
