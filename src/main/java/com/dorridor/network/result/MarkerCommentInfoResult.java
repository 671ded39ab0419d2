/*
 * Server answer carrying the comment that was just created.
 */
package com.dorridor.network.result;

import com.dorridor.network.result.entity.MarkerCommentInfo;

public class MarkerCommentInfoResult extends BaseResult {
    public MarkerCommentInfo data;
}
