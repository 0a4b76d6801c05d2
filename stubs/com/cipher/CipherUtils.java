/*
 * Stand-in for com.cipher.CipherUtils (not served on Maven Central). It decodes nothing: decrypt
 * returns its input, so the bundled junk_cache database (res/raw) stores its paths and names as
 * plain text.
 */
package com.cipher;

public class CipherUtils {
    private static final CipherUtils INSTANCE = new CipherUtils();

    public static CipherUtils getInstance() {
        return INSTANCE;
    }

    public String decrypt(String text) {
        return text;
    }
}
