/*
 * Mutable search filter that defaults to 0 to 5 km, an empty category and keyword, and a null
 * orderBy.
 */
package com.calsarel.admin.models.Data;

public class SearchShop {
    public double maxKm = 5.0;
    public double minKm = 0.0;
    public String categoryId = "";
    public String keyword = "";
    public String orderBy;

}
