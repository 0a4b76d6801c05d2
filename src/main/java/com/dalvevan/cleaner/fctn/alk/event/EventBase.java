/*
 * Empty base type for events; it declares no members of its own.
 */
package com.dalvevan.cleaner.fctn.alk.event;

public class EventBase {
}
