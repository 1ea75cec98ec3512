// Stand-in for Changyan's Comment entity: plain public fields, mapped from JSON by fastjson.
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    public long comment_id;
    public long reply_id;
    public String content;
    public long create_time;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public String ip;
    public String ip_location;
    public String from;
    public Passport passport;
    public float score;
    public String metadata;
    // the comments this reply answers
    public ArrayList<Comment> comments;
    public ArrayList<Comment> childComment;
    public ArrayList<Attachment> attachments;
}
