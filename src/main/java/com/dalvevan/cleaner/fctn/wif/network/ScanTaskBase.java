/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalvevan.cleaner.fctn.wif.network;

class ScanTaskBase {
}
