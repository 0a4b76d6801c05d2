/*
 * Gson-mapped update prompt data: title, message, package name, an apk string and an integer
 * version, each defaulting to empty or 0 when absent from the JSON.
 */
package com.dalvevan.cleaner.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdate {
    @SerializedName("title")
    public String title = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("package")
    public String pkg = "";
    @SerializedName("apk")
    public String apk = "";
    @SerializedName("version")
    public int version = 0;

    public AppUpdate() {
    }
}
