package com.calbedor.ta.core;

public interface RuntimeConfig extends ConfigListener {
  void setFlag(long flag, boolean value);
}
