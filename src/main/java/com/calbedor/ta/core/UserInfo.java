/*
 * Carries the user account, a location pair and a machine code used to stamp events. withAccount
 * returns a copy with a different account and leaves the original untouched, and fillParams writes
 * whatever values are present into a parameter map.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.core.util.SystemUtil;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public class UserInfo {
  private TRSUserAccount account;
  private  String machineCode;
  private double[] location;

  UserInfo(Context context, SdkConfig config) {
    // The machine code is looked up only when encryption is on; otherwise it is an empty string.
    machineCode = config.isEncrypt() ? SystemUtil.getMachineCode(context) : "";
  }

  static UserInfo withAccount(UserInfo userInfo, TRSUserAccount account) {
    UserInfo info = new UserInfo(userInfo);
    info.account = account;
    return info;
  }

  private UserInfo(UserInfo copy) {
    // A null source leaves every field null, including machineCode.
    if (copy == null) return;
    account = copy.account;
    location = copy.location;
    machineCode = copy.machineCode;
  }

  public static void fillParams(UserInfo info, Map<String, Object> params) {
    if (info == null) return;
    if (info.account != null) {
      params.put("uid", info.account.uid());
      params.put("se_un", info.account.name());
    }
    // location holds the latitude at index 0 and the longitude at index 1.
    if (info.location != null) {
      params.put("lat", info.location[0]);
      params.put("lng", info.location[1]);
    }
    // mc is always written, even when empty or null, while uid, se_un and the coordinates appear
    // only when set.
    params.put("mc", info.machineCode);
  }
}
