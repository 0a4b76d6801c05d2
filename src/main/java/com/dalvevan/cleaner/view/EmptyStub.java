/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.dalvevan.cleaner.view;

class EmptyStub {
}
