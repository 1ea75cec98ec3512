// Stand-in for Changyan's CyanException: a failed request with its error code and message.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public int error_code;
    public String error_msg;

    public CyanException() {
    }
}
