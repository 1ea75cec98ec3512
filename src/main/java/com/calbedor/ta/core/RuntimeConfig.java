/*
 * ConfigListener that is also told each saved event id and whether to force.
 */
package com.calbedor.ta.core;

public interface RuntimeConfig extends ConfigListener {
  void onDataSaved(long id, boolean force);
}
