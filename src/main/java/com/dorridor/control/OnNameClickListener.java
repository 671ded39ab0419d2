/*
 * Receives the sender's imid when a name is tapped; null means the local user.
 */
package com.dorridor.control;

public interface OnNameClickListener {
    void onClickEvent(String imid);
}
