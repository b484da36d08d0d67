// Stand-in for the Facebook SDK's login result (com.facebook.login), part of the Facebook login
// stand-in: it carries the signed-in stand-in account's e-mail and name.
package com.facebook.login;

public class LoginResult {

    private final String email;
    private final String name;

    public LoginResult(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
