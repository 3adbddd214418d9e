package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * A channel SDK module: the manager creates it from the config, starts it with onInitModule and
 * disposes it with onDisposeModule.
 */
public abstract class ULModuleBaseSdk {

    public static final int PAY_PRIORITY_CHANNEL = 1;

    /**
     * The event that tells the game how an order ended: {"payParams": ..., "payState": ...}.
     */
    public static final String EVENT_PAY_RESULT = "eventULPayResult";

    public enum payState {
        paySuccess, payFailed, payCancel
    }

    public enum exitState {
    }

    protected final ULPriority ulPriority = new ULPriority();

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String jsonStr);

    public abstract String onJsonRpcCall(String jsonStr);

    public abstract JsonObject onResultChannelInfo(JsonObject info);

    public abstract void onOpenPay(JsonValue parms);

    public abstract JsonObject getPayInfoObj();

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onExitGame(JsonValue parms);

    public abstract void onPayResult(payState paySate);

    public abstract void onExitGameResult(exitState exitSate);

    /**
     * The pay list shared by the channels: items keyed by payId, each with price in fen, proName
     * and payPolicy.
     */
    protected JsonObject getBasePayInfo() {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_info", null);
    }

    protected void payResult(payState state, JsonObject payParams, boolean isStopDispatch) {
        onPayResult(state);
        if (isStopDispatch) return;
        ULEventDispatcher.getInstance().dispatchEventWith(EVENT_PAY_RESULT,
                new JsonObject().add("payParams", payParams).add("payState", state.name()));
    }

    public static class ULPriority {
        private int payPriority;
        private int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }
}
