// Stand-in for Changyan's Passport entity: the commenting user.
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Passport implements Serializable {

    public long user_id;
    public String nickname;
    public String img_url;
}
