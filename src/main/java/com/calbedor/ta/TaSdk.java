/*
 * Static entry point to the SDK. init validates the config and then keeps one TaService as the
 * shared tracker, and getListener hands out that tracker or the no-op listener.
 */
package com.calbedor.ta;

import android.content.Context;

import com.calbedor.ta.core.TaService;
import com.calbedor.ta.core.util.Logger2;

/**
 * SDK 入口
 */
public class TaSdk implements SdkModule {
    private static TaService tracker;

  public static void init(final Context context, final SdkConfig config) {
    try {
      TaService.verifyConfigure(context, config);
        tracker = new TaService(context.getApplicationContext(), config);
        return;
    } catch (Exception e) {
      // Any failure, including a rejected config, is only logged and tracker keeps its previous
      // value, so getListener returns NOOP if init never succeeded.
      Logger2.error("TA SDK init error.", e);
    }
  }

  public static EventListener getListener() {
        return tracker == null ? EventListener.NOOP : tracker;
    }

}
