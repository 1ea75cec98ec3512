/*
 * Splits failures in two. Network and parse errors go to onFailure(String) as in CmsSubscriber; a
 * CmsException instead reaches onError with the server code as a number and the server's message.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** A CmsSubscriber that gets a non-success status as onError(code, message); other failures reach onFailure. */
public abstract class CodeSubscriber<T> extends CmsSubscriber<T> {

    public CodeSubscriber(Context context) {
        super(context);
    }

    public abstract void onError(int code, String msg);

    @Override
    protected void onFailure(Throwable e) {
        if (!(e instanceof CmsException)) {
            super.onFailure(e);
            return;
        }
        int code;
        try {
            code = Integer.parseInt(((CmsException) e).getCode());
        } catch (NumberFormatException notNumeric) {
            // A code that is not a decimal int, such as "E01" or null, arrives as -1.
            code = -1;
        }
        onError(code, e.getMessage());
    }
}
