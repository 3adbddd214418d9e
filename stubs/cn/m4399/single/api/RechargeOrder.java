/*
 * Stand-in for the 4399 single-player payment SDK, which no registry serves: only what this
 * project calls, and the getters its tests read.
 */
package cn.m4399.single.api;

public class RechargeOrder {

    private final int yuan;
    private String commodity;

    public RechargeOrder(int yuan) {
        this.yuan = yuan;
    }

    public RechargeOrder supportExcess(boolean isSupportExcess) {
        return this;
    }

    public RechargeOrder commodity(String commodity) {
        this.commodity = commodity;
        return this;
    }

    public RechargeOrder passthrough(String passthrough) {
        return this;
    }

    public int getYuan() {
        return yuan;
    }

    public String getCommodity() {
        return commodity;
    }
}
