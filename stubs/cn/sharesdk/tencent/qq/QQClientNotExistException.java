// Stand-in for ShareSDK's QQClientNotExistException: reported when the QQ app is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
