/*
 * Declares init and getFree, which takes a source URL, a game id and an app key and answers
 * through InCallback.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.interfaces.InCallback;

public interface IFreeService {
    void init(Context context);

    void getFree(String sourceUrl, String gameId, String appKey, InCallback callback);
}
