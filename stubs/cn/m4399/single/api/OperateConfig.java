/*
 * Stand-in for the 4399 single-player payment SDK, which no registry serves: only what this
 * project calls, and the getters its tests read.
 */
package cn.m4399.single.api;

public class OperateConfig {

    private int orientation;
    private String gameKey;
    private String gameName;

    public OperateConfig debuggable(boolean isDebuggable) {
        return this;
    }

    public OperateConfig orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public OperateConfig supportExcess(boolean isSupportExcess) {
        return this;
    }

    public OperateConfig gameKey(String gameKey) {
        this.gameKey = gameKey;
        return this;
    }

    public OperateConfig gameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getGameName() {
        return gameName;
    }
}
