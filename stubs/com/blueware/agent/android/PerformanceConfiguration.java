// Stand-in for com.blueware.agent.android.PerformanceConfiguration (Blueware monitoring), written
// from MainActivity: holds the frame-rate monitoring switch. Nothing measures frames here.
package com.blueware.agent.android;

public class PerformanceConfiguration {

    private static final PerformanceConfiguration sInstance = new PerformanceConfiguration();

    private boolean mEnableFps;

    public static PerformanceConfiguration getInstance() {
        return sInstance;
    }

    public void setEnableFps(boolean enable) {
        mEnableFps = enable;
    }
}
