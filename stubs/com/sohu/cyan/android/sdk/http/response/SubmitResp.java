// Stand-in for Changyan's SubmitResp: the answer to a submitted comment.
package com.sohu.cyan.android.sdk.http.response;

import java.io.Serializable;

public class SubmitResp implements Serializable {

    public int error_code;
    public long id;
}
