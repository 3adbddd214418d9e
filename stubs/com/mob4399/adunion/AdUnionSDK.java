/*
 * Stand-in for the 4399 ad SDK, which no registry serves: init answers from the params it gets,
 * and shows no ads.
 */
package com.mob4399.adunion;

import android.content.Context;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        if (params.appId == null || params.appId.isEmpty()) {
            listener.onFailed("appId is empty");
        } else {
            listener.onSucceed();
        }
    }
}
