/*
 * A user account, with the API session token and the IM token.
 */
package com.dorridor.network.result.entity;

public class UserInfo {
    public int id;
    public String mobile;
    public String nickname;
    public String avatar;
    public String create_time;
    public String imid;
    public String token;
    public String imtoken;
}
