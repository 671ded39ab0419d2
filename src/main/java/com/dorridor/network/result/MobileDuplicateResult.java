/*
 * Server answer to whether a mobile number already has an account.
 */
package com.dorridor.network.result;

public class MobileDuplicateResult extends BaseResult {
    public Data data;

    public static class Data {
        public boolean dup;
    }
}
