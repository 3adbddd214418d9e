/*
 * Stand-in for the 4399 single-player payment SDK, a billing service that no registry serves.
 * A recharge is never paid: it ends unpaid, with no goods, unless a test's own call to
 * setNextOutcome says otherwise for the next recharge.
 */
package cn.m4399.single.api;

import android.app.Activity;

public class SingleOperateCenter {

    public enum Outcome {
        UNPAID, DELIVERED, ABNORMAL
    }

    private static OperateConfig config;
    private static RechargeListener listener;
    private static RechargeOrder lastOrder;
    private static Outcome nextOutcome = Outcome.UNPAID;

    public static void init(Activity activity, OperateConfig operateConfig, RechargeListener rechargeListener) {
        config = operateConfig;
        listener = rechargeListener;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void recharge(Activity activity, RechargeOrder order) {
        if (listener == null) throw new IllegalStateException("SingleOperateCenter is not initialised");
        lastOrder = order;
        Outcome outcome = nextOutcome;
        nextOutcome = Outcome.UNPAID;
        if (outcome == Outcome.UNPAID) {
            listener.onRechargeFinished(false, "not paid");
        } else if (listener.notifyDeliverGoods(outcome == Outcome.DELIVERED, order)) {
            listener.onRechargeFinished(true, "paid");
        }
    }

    public static void destroy() {
        config = null;
        listener = null;
    }

    /** For tests only: how the next recharge ends. */
    public static void setNextOutcome(Outcome outcome) {
        nextOutcome = outcome;
    }

    public static OperateConfig getConfig() {
        return config;
    }

    public static RechargeOrder getLastOrder() {
        return lastOrder;
    }
}
