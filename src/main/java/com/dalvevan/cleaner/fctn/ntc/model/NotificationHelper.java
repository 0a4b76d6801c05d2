/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvevan.cleaner.fctn.ntc.model;

public class NotificationHelper {
}
