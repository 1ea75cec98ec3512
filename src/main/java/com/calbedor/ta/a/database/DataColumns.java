/*
 * Marker interface giving database helpers the BaseColumns column-name constants.
 */
package com.calbedor.ta.a.database;

import android.provider.BaseColumns;

public interface DataColumns extends BaseColumns {

}
