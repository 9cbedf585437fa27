/*
 * Selects which logs are included: ALL, LOGCAT or MAPI.
 */
package ru.valvonex.models;

/**
 * Which logs go into a built app log: the logcat part, the request (mapi) part, or both.
 */
public enum LogMode {
    ALL,
    LOGCAT,
    MAPI
}
