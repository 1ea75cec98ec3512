/*
 * Immutable value object for one app lifecycle event: a type string, a launch mode, a session, vt,
 * an activity name and dur. All of them are fixed in the constructor and read through accessors
 * that share the field names. toString prints them in a brace-wrapped key:value form.
 */
package com.calbedor.ta.entity;

/**
 * 应用事件: 启动(bas_startup)、回到前台(bas_resume)、进入后台(bas_suspend)
 */
public class TRSAppEvent {
    private final String type;
    private final TRSLaunchMode launchMode;
    private final String session;
    private final long vt;
    private final String activityName;
    private final long dur;

    public TRSAppEvent(String type, TRSLaunchMode launchMode, String session, long vt,
                       String activityName, long dur) {
        this.type = type;
        this.launchMode = launchMode;
        this.session = session;
        this.vt = vt;
        this.activityName = activityName;
        this.dur = dur;
    }

    public String type() {
        return type;
    }

    public TRSLaunchMode launchMode() {
        return launchMode;
    }

    public String session() {
        return session;
    }

    public long vt() {
        return vt;
    }

    public String activityName() {
        return activityName;
    }

    public long dur() {
        return dur;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation; for example, a missing
        // session gives session:null.
        return "{type:" + type + ", launchMode:" + launchMode + ", session:" + session
                + ", vt:" + vt + ", activity:" + activityName + ", dur:" + dur + "}";
    }
}
