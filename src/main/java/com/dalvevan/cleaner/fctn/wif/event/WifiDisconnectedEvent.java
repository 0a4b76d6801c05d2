/*
 * Empty event posted when the first scan step finds Wi-Fi disconnected; its type alone is the
 * signal.
 */
package com.dalvevan.cleaner.fctn.wif.event;

public class WifiDisconnectedEvent {
}
