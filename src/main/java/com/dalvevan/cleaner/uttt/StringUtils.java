package com.dalvevan.cleaner.uttt;

import android.util.Patterns;
import android.webkit.URLUtil;

public class StringUtils {

    /**
     * True only for an http or https address; a bare domain is not a URL here.
     */
    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
