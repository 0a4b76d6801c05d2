package com.dalvevan.cleaner.model;

import b.e.d.a.c_2;

public class MoreAppItem {
    @c_2("title")
    public String title = "";
    @c_2("message")
    public String message = "";
    @c_2("package")
    public String pkg = "";
    @c_2("version")
    public int version = 0;
    @c_2("icon")
    public String icon = "";
    @c_2("image")
    public String image = "";
    /**
     * Sort key for Config.getMoreApps; lower values come first.
     */
    @c_2("order")
    public int order = 0;
    @c_2("in_result")
    public int inResult = 0;
}
