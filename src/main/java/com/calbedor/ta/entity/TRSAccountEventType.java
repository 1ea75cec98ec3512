/*
 * Three account event kinds, LOGIN, LOGOUT and MODIFY, carrying no extra data.
 */
package com.calbedor.ta.entity;

public enum TRSAccountEventType {
    LOGIN,
    LOGOUT,
    MODIFY
}
