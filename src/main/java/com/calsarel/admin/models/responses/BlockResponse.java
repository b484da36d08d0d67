/*
 * Gson target for a reply carrying one "is_block" integer, readable and writable through the
 * accessors.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockResponse {

    /**
     * Kept as an int, so an absent key leaves it at 0.
     */
    @Expose @SerializedName("is_block")private int isBlock;

    public int getIsBlock() { return isBlock; }

    public void setIsBlock(int isBlock) { this.isBlock = isBlock; }

}
