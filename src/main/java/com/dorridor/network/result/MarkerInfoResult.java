/*
 * Server answer carrying a single marker.
 */
package com.dorridor.network.result;

import com.dorridor.network.result.entity.MarkerInfo;

public class MarkerInfoResult extends BaseResult {
    public MarkerInfo data;
}
