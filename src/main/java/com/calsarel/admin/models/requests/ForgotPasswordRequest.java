package com.calsarel.admin.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for the forgot-password and resend-verification calls. Unset fields stay null and are
 * left out of the JSON.
 */
public class ForgotPasswordRequest {

    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("mobile") private String mobile;

    public void setCode(String code) { this.code = code; }

    public void setEmail(String email) { this.email = email; }

    public void setMobile(String mobile) { this.mobile = mobile; }
}
