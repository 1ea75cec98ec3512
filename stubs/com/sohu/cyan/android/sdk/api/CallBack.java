// Stand-in for Changyan's CallBack: an empty marker the app only passes along.
package com.sohu.cyan.android.sdk.api;

public interface CallBack {
}
