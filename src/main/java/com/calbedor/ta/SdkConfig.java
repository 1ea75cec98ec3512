/*
 * Holds the SDK settings. The private constructor takes the three required identifiers, and the
 * nested Builder copies its other fields onto the new instance in build(). Outside code can only
 * read the values through getters, because SdkConfig itself has no setters.
 */
package com.calbedor.ta;

public class SdkConfig {

  private String appKey;
    private long mpId;
    private boolean debug;
    private String channel;
    private int logLevel;
    private boolean autoTrack;
    private boolean encrypt;
    private String serverUrl;
    private String appId;

  public String getAppKey() {
        return this.appKey;
    }

  public long getMpId() {
        return this.mpId;
    }

  public boolean isDebug() {
        return this.debug;
    }

  public String getChannel() {
        return this.channel;
    }

  public int getLogLevel() {
        return this.logLevel;
    }

  public boolean isEncrypt() {
        return this.encrypt;
    }

  public String getServerUrl() {
        return this.serverUrl;
    }

  public boolean isAutoTrack() {
        return this.autoTrack;
    }

  public String getAppId() {
        return this.appId;
    }

  /**
   * Only the nested Builder can call this; build() fills in the optional fields afterwards.
   */
  private SdkConfig(String appId, String appKey, long mpId) {
        this.appId = appId;
        this.appKey = appKey;
        this.mpId = mpId;
    }

  public static final class Builder {
    private String appKey;
        private long mpId;
        private boolean debug;
        private String channel;
        private int logLevel;
        /**
         * Defaults to true, unlike the other flags. A build() with no setter calls yields
         * autoTrack true, debug and encrypt false, logLevel 0, and a null channel and serverUrl.
         */
        private boolean autoTrack = true;
        private boolean encrypt;
        private String serverUrl;
        private String appId;

    public Builder(String appId, String appKey, long mpId) {
        this.appId = appId;
        this.appKey = appKey;
        this.mpId = mpId;
    }

      /**
       * Returns the builder itself so calls can be chained before build().
       */
      public Builder setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

      /**
       * Each call makes a new SdkConfig from the builder's current values, so later setter calls
       * on the same builder leave configs already built unchanged.
       */
      public SdkConfig build() {
        SdkConfig config = new SdkConfig(appId, appKey, mpId);
        config.channel = channel;
        config.debug = debug;
        config.encrypt = encrypt;
        config.logLevel = logLevel;
        config.serverUrl = serverUrl;
        config.autoTrack = autoTrack;
        return config;
    }
  }
}
