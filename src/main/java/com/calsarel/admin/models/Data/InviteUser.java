package com.calsarel.admin.models.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an invitation of a new client by mobile or e-mail. Unset fields stay null and are left
 * out of the JSON.
 */
public class InviteUser {

    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("mobile") private String mobile;
    @Expose @SerializedName("countryCode") private String countryCode;
    @Expose @SerializedName("serviceId") private String serviceId;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setEmail(String email) { this.email = email; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
}
