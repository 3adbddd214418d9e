/*
 * Stand-in for the 4399 single-player payment SDK, which no registry serves: only what this
 * project calls.
 */
package cn.m4399.single.api;

public interface RechargeListener {

    void onRechargeFinished(boolean isSuccess, String message);

    boolean notifyDeliverGoods(boolean isNormal, RechargeOrder rechargeOrder);
}
