/*
 * Stand-in for the 4399 ad SDK, which no registry serves: only what this project calls.
 */
package com.mob4399.adunion.listener;

public interface OnAuInitListener {

    void onSucceed();

    void onFailed(String msg);
}
