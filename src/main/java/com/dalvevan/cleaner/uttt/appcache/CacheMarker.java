/*
 * A package-private class with no members, state or behavior.
 */
package com.dalvevan.cleaner.uttt.appcache;

class CacheMarker {

}
