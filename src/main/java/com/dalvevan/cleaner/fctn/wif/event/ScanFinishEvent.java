/*
 * Declares an empty event class that carries no data, so its type alone is the message.
 */
package com.dalvevan.cleaner.fctn.wif.event;

public class ScanFinishEvent {
}
