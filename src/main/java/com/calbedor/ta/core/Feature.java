/*
 * Empty marker interface with no methods; Dispatcher extends it.
 */
package com.calbedor.ta.core;

public interface Feature {
}
