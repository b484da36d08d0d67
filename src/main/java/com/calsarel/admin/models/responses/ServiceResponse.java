/*
 * Gson target for a reply with a "msg" string and a single ServiceModel under "data".
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.ServiceModel;

public class ServiceResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Holds one object, not a list. It is null when "data" is absent.
     */
    @Expose @SerializedName("data") private ServiceModel serviceModel;

    public String getMsg() { return msg; }

    public ServiceModel getServiceModel() { return serviceModel; }

}
