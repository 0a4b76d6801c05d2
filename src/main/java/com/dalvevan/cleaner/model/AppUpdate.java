package com.dalvevan.cleaner.model;

import b.e.d.a.c_2;

/**
 * On a fresh instance the strings start empty and version starts at 0.
 */
public class AppUpdate {
    @c_2("title")
    public String title = "";
    @c_2("message")
    public String message = "";
    @c_2("package")
    public String pkg = "";
    @c_2("apk")
    public String apk = "";
    @c_2("version")
    public int version = 0;

    public AppUpdate() {
    }
}
