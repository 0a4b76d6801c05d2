// Stand-in for the Crashlytics kit (not served on Maven Central): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
