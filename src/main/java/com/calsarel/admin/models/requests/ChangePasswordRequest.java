/*
 * Carries the current and the new password under the keys "oldPassword" and "password"; the fields
 * are only set, never read back.
 */
package com.calsarel.admin.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for changing the signed-in user's password.
 */
public class ChangePasswordRequest {

    @Expose @SerializedName("oldPassword") private String oldPassword;
    @Expose @SerializedName("password") private String password;

    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }

    public void setPassword(String password) { this.password = password; }
}
