/*
 * One callback for scrolling up, another for scrolling down.
 */
package com.dorridor.control;

public interface OnDetectScrollListener {
    void onUpScrolling();

    void onDownScrolling();
}
