package com.base.oaid;

import android.content.Context;

/** The SDK's preferences store ("sharePreference"), opened on the given context. */
public class SharedPreferencesProvider extends com.dorrelix.util.SharedPreferencesProvider {
    public SharedPreferencesProvider(Context context) {
        // init must run first because it sets mContext, which the next line reads. The single
        // editor made here is shared by all writes.
        init(context);
        sharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
