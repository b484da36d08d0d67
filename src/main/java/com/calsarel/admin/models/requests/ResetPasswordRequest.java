package com.calsarel.admin.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for setting a new password with a reset code, for the account's e-mail or mobile.
 */
public class ResetPasswordRequest {

    @Expose @SerializedName("mobile") private String mobile;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("password") private String password;

    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setEmail(String email) { this.email = email; }

    public void setPassword(String password) { this.password = password; }
}
