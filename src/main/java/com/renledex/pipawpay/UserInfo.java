/*
 * Plain holder for a username, password and token. Each field is null until set, and the setters
 * store whatever they are given without checks.
 */
package com.renledex.pipawpay;

public class UserInfo {
    private String userName;
    private String password;
    private String token;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
