package com.dorridor.network.result;

/**
 * Every answer of the server: error_code 0 is success, anything else a refusal told in error_text.
 */
public class BaseResult {
    public int error_code;
    public String error_text;

    public boolean isSuccess() {
        return error_code == 0;
    }
}
