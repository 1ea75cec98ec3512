/*
 * Tags the reason login was asked for, so the asking screen can match the result by value, as
 * PublicPlatformDetailActivity does with PLATFORMHOMEMYQA.
 */
package com.drabetro.cloud.listener;

/**
 * 要求登录的操作：登录界面结束时随 LoginAccountEntity 发回
 */
public enum LoginType {
    LOGIN,
    REPLYCOMMENT,
    JSSDK,
    JSSDK_RELOGIN,
    PLATFORMHOMEMYQA,
    POAHOMEMYQA,
    ADD_POA_CONSULT,
    MYCOMMENT,
    POA_MY_CONSULT,
    CONTRIBUTE,
    FEEDBACK,
    ADDNEWSBROKE,
    MYNEWSBROKE
}
