/*
 * Serializable question record: int ids, the asker's nickname and avatar, the question text,
 * creation time, two flags and a list of answers. POAQuestionView renders this entity. The answers
 * are separate POAAnswerEntity objects, and POAAnswerView takes one of them per call.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 政务号的一个提问：提问的会员、问题、有无图片、回答（answers）
 */
public class POAItemEntity implements Serializable {

    /**
     * Ids are ints here, while PlatformQAEntity holds the same kinds of ids as strings.
     */
    private int faqid;
    private int memberId;
    private String nickname;
    private String memberAvatar;
    private String question;
    private String createdStr;
    private boolean hasQuestionThumbs;
    /**
     * Nothing keeps hasAnswer and answers in step, so either can be set without the other.
     */
    private boolean hasAnswer;
    /**
     * Null until set; the list is stored as passed in.
     */
    private List<POAAnswerEntity> answers;

    public int getFaqid() {
        return faqid;
    }

    public void setFaqid(int faqid) {
        this.faqid = faqid;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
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

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public boolean isHasQuestionThumbs() {
        return hasQuestionThumbs;
    }

    public void setHasQuestionThumbs(boolean hasQuestionThumbs) {
        this.hasQuestionThumbs = hasQuestionThumbs;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public List<POAAnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(List<POAAnswerEntity> answers) {
        this.answers = answers;
    }
}
