// Stand-in for ShareSDK's WechatClientNotExistException: reported when the WeChat app is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
