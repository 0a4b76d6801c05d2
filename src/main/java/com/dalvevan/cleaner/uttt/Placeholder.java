/*
 * Empty package-private class with no members or behaviour.
 */
package com.dalvevan.cleaner.uttt;

@SuppressWarnings("unused")
class Placeholder {

}
