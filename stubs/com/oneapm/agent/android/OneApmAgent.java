// Stand-in for com.oneapm.agent.android.OneApmAgent (OneAPM monitoring), written from MainActivity:
// init(context).setContextConfig(...).setToken(...).start() chain. The monitoring service is not
// rebuilt; start() only logs that the agent would run (and with which user search value).
package com.oneapm.agent.android;

import android.content.Context;
import android.util.Log;

import com.oneapm.agent.android.core.utils.ContextConfig;

public class OneApmAgent {

    private static final String TAG = "OneApmAgent";

    private final Context mContext;
    private ContextConfig mContextConfig;
    private String mToken;

    private OneApmAgent(Context context) {
        mContext = context;
    }

    public static OneApmAgent init(Context context) {
        return new OneApmAgent(context);
    }

    public OneApmAgent setContextConfig(ContextConfig contextConfig) {
        mContextConfig = contextConfig;
        return this;
    }

    public OneApmAgent setToken(String token) {
        mToken = token;
        return this;
    }

    public void start() {
        Log.d(TAG, "agent not started (stand-in): token " + (mToken == null ? "missing" : "set")
                + ", user " + (mContextConfig == null ? null : mContextConfig.getSearchValue())
                + ", app " + (mContext == null ? null : mContext.getPackageName()));
    }
}
