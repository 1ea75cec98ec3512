/*
 * Serializable record of one question put to an account: ids, the asker's nickname and avatar, the
 * question, an answer, a creation time string and an answered flag. Every field is set and read
 * back unchanged. Nothing ties answer and hasAnswer together, so setting one does not update the
 * other.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 公号的一个提问：提问的会员、问题、回答（hasAnswer 时）
 */
public class PlatformQAEntity implements Serializable {

    /**
     * faqid and memberId are held as strings here, unlike the int ids of POAItemEntity, so code
     * handling both question types must convert between them.
     */
    private String faqid;
    private String memberId;
    private String nickname;
    private String memberAvatar;
    private String question;
    private String answer;
    /**
     * Kept as ready-made text; no date parsing happens in this class.
     */
    private String createdStr;
    /**
     * Defaults to false and is not derived from answer, so answer may be set while this stays
     * false.
     */
    private boolean hasAnswer;

    public String getFaqid() {
        return faqid;
    }

    public void setFaqid(String faqid) {
        this.faqid = faqid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }
}
