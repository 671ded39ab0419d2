/*
 * SMS send answer; it has no fields beyond the error code and text.
 */
package com.dorridor.network.result;

public class SendSMSCodeResult extends BaseResult {
}
