/*
 * Gson-mapped promoted app entry; Config.getMoreApps sorts these ascending by order and filters on
 * pkg, while the remaining fields, including in_result, are carried as read.
 */
package com.dalvevan.cleaner.model;

import com.google.gson.annotations.SerializedName;

public class MoreAppItem {
    @SerializedName("title")
    public String title = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("package")
    public String pkg = "";
    @SerializedName("version")
    public int version = 0;
    @SerializedName("icon")
    public String icon = "";
    @SerializedName("image")
    public String image = "";
    @SerializedName("order")
    public int order = 0;
    @SerializedName("in_result")
    public int inResult = 0;
}
