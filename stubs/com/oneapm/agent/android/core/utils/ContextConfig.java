// Stand-in for com.oneapm.agent.android.core.utils.ContextConfig (OneAPM monitoring), written from
// MainActivity: the user details attached to monitoring data (a search value and extra fields).
package com.oneapm.agent.android.core.utils;

import java.util.HashMap;
import java.util.Map;

public class ContextConfig {

    private String mSearchValue;
    private final Map<String, Object> mExtra = new HashMap<String, Object>();

    public void setSearchValue(String searchValue) {
        mSearchValue = searchValue;
    }

    public String getSearchValue() {
        return mSearchValue;
    }

    @SuppressWarnings("unchecked")
    public void setExtra(Map extra) {
        mExtra.clear();
        if (extra != null) {
            mExtra.putAll(extra);
        }
    }
}
