/*
 * Single-callback interface that receives the new SdkConfig when settings change.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.SdkConfig;

public interface ConfigListener {
  void onConfigChanged(SdkConfig config);
}
