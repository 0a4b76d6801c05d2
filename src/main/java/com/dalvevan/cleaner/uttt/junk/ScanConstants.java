/*
 * Declares no members; the class holds neither constants nor behaviour.
 */
package com.dalvevan.cleaner.uttt.junk;

class ScanConstants {
}
