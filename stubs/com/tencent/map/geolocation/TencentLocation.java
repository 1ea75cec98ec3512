// Stand-in for the Tencent location SDK (not served): a position as its listeners get it.
package com.tencent.map.geolocation;

/**
 * Gives only the two coordinates; the SDK's TencentLocation also gives accuracy, address and more.
 */
public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
