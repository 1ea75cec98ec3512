// Stand-in for Changyan's Attachment entity: a comment's attached file by url.
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Attachment implements Serializable {

    public String url;
}
