// Stand-in for Changyan's TopicLoadResp: a topic's comment count, hot comments and latest comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicLoadResp implements Serializable {

    public long topic_id;
    public int cmt_sum;
    public ArrayList<Comment> hots;
    public ArrayList<Comment> comments;
}
