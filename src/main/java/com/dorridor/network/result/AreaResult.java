/*
 * Server answer holding an area's centre as a longitude, latitude pair.
 */
package com.dorridor.network.result;

public class AreaResult extends BaseResult {
    public Data data;

    public static class Data {
        /** [longitude, latitude] */
        public double[] center;
    }
}
