/*
 * Server answer carrying a user, including the session tokens at login.
 */
package com.dorridor.network.result;

import com.dorridor.network.result.entity.UserInfo;

public class UserInfoResult extends BaseResult {
    public UserInfo data;
}
