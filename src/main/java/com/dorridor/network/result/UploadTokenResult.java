/*
 * Upload credentials from GetOSSToken: access id, policy, signature and target filename.
 */
package com.dorridor.network.result;

public class UploadTokenResult extends BaseResult {
    public Data data;

    public static class Data {
        public String access_id;
        public String policy;
        public String signature;
        public String filename;
    }
}
