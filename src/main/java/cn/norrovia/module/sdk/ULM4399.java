/*
 * Connects the framework's pay events to the SingleOperateCenter recharge SDK. onInitModule sets
 * the priorities, registers listeners for two pay events and initialises the SDK with a recharge
 * listener. Either event leads to onOpenPay, which looks up the item in the table built by
 * getPayInfoObj, checks the price and starts a recharge. The SDK's callbacks then report through
 * payResult using mPayParams and isStopDispatch, which onOpenPay stores, so each result is tied to
 * the most recent request. onPayResult reports success, failure or cancel with the amount taken
 * from mPrice.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.api.SingleOperateCenter;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ULM4399 extends ULModuleBaseSdk implements ULILifeCycle {

    private static final String TAG = "ULM4399";// 模块log的TAG

    /**
     * Built lazily by getPayInfoObj and cleared by onDisposeModule, so the next call after a
     * dispose rebuilds it from config.
     */
    private JsonObject m4399PayInfoObj = null; // 4399支付配置商品信息
    /**
     * Holds the request from the latest onOpenPay, which the recharge listener reads later; a
     * second request replaces it before the first one finishes.
     */
    private JsonObject mPayParams;
    private boolean isStopDispatch;
    /**
     * Raw price string of the latest request, in hundredths of a yuan, which is how both the check
     * in onOpenPay and the division in onPayResult treat it.
     */
    private String mPrice = "";

    public ULM4399() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        NorroViaManager.getGameActivity().onWindowFocusChanged(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The SDK is destroyed here and again in onDisposeModule, so both the end of the activity
        // and a module dispose release it.
        SingleOperateCenter.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }


    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");

        // 设置支付和退出优先级
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(-2);

        addListener(); //注册监听器
        // 获取appkey等参数
        String gameKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_appkey", "000000");
        String gameName = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_appname", "000000");
        int screenOrientation = ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_screenOrientation", 0);
        // 初始化SDK
        OperateConfig mRechargeConfig = new OperateConfig().debuggable(false)
                // 横屏或竖屏
                .orientation(screenOrientation)
                // 设置是否支持超支充值
                .supportExcess(false)
                .gameKey(gameKey)
                .gameName(gameName);  // 设置游戏名字

        //充值
        RechargeListener mRechargeListener = new RechargeListener() {
            @Override
            public void onRechargeFinished(boolean isSuccess, String message) {
                ULLog.e(TAG, "Pay: " + "[" + message + "]");
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "Pay: " + "[" + message + "]");
                // Only failure is reported here, since success is reported from
                // notifyDeliverGoods; any non-success finish is reported as payCancel.
                if (!isSuccess) {
                    payResult(payState.payCancel, mPayParams, isStopDispatch);// 取消等失败
                }
            }

            @Override
            public synchronized boolean notifyDeliverGoods(boolean isNormal, RechargeOrder rechargeOrder) {
                if (isNormal) {
                    payResult(payState.paySuccess, mPayParams, isStopDispatch);
                    return true; // 返回true表示成功
                } else {
                    ULLog.w(TAG, "单机充值查询到的订单状态不正常，建议不要发放物品");
                    payResult(payState.payFailed, mPayParams, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "单机充值查询到的订单状态不正常，建议不要发放物品");
                    return false;
                }
            }
        };
        SingleOperateCenter.init(NorroViaManager.getGameActivity(), mRechargeConfig, mRechargeListener);

        ULLog.i(TAG,"SDK VERSION:"+SingleOperateCenter.getVersion());//4399SDK版本号
    }

    // 添加4399SDK监听
    private void addListener() {
        // 发起充值 渠道选择监听
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay",
                -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // Stops other listeners of this event from handling it as well, so only
                        // this module opens the payment.
                        event.stopImmediatePropagation();
                        onOpenPay((JsonValue) event.data); //  打开4399SDK充值
                    }
                });

        // 打开4399SDK充值
        ULEventDispatcher.getInstance().addEventListener("eventOpenM4399Pay",
                -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        onOpenPay((JsonValue) event.data); //  打开4399SDK充值界面
                    }
                });
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
        m4399PayInfoObj = null;
        SingleOperateCenter.destroy();
    }

    @Override
    public String onJsonAPI(String jsonStr) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonStr) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        // Merges this module's pay table into the caller's payInfo, or sets it when the caller has
        // none. info is changed in place and null is returned.
        JsonObject tmpChannelInfo = ULTool.GetJsonValObject(info, "payInfo", null);
        if (tmpChannelInfo != null) info.set("payInfo", ULTool.mergeJson(tmpChannelInfo, getPayInfoObj(), false));
        else if (getPayInfoObj() != null) info.set("payInfo", getPayInfoObj());
        return null;
    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        // Posting to the main looper runs the request on the UI thread after the current call
        // returns, so the shared fields below are written there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 上报请求充值
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(2), "", "", "", "requestPay"
                ));
                mPayParams = parms.asObject();
                isStopDispatch = ULTool.GetJsonValBoolean(mPayParams, "isStopDispatch", false);

                // payId has no default, unlike the lookups below. A payId that is missing from the
                // table gives a null payinfo, so the price falls back to "0" and the request fails
                // the check below.
                String payId = mPayParams.get("payId").asString();
                JsonObject payinfo = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
                // 必须传入价格
                String s_price = ULTool.GetJsonVal(payinfo, "price", "0"); // 获取具体支付项对应的玩家支付价格-参数：价格
                mPrice = s_price;
                String s_proName = ULTool.GetJsonVal(payinfo, "proName", ""); // 获取具体支付项对应的玩家支付商品

                int price = Integer.parseInt(s_price);
                // Prices are in hundredths: "99" is refused with payFailed, and "100" is the
                // smallest price accepted.
                if (price < 100) {
                    payResult(payState.payFailed, mPayParams, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "4399只支持1元以上支付");
                    return;
                }

                // Integer division turns the price into whole units: "650" becomes 6, and the
                // remaining 50 is dropped.
                RechargeOrder rechargeOrder = new RechargeOrder(price / 100) //价格为整元
                        .supportExcess(false)//防止超支，false为防止超支
                        .commodity(s_proName)//设置商品
                        .passthrough("");//设置透传

                // The outcome arrives later through the listener that was passed to
                // SingleOperateCenter.init.
                SingleOperateCenter.recharge(NorroViaManager.getGameActivity(), rechargeOrder);
            }
        });

    }

    @Override
    public JsonObject getPayInfoObj() {
        if (m4399PayInfoObj == null) {
            // Read once. Later calls return the cached value unless that value is still null.
            m4399PayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_m4399_pay_info", null);
            JsonObject baseChannelPayInfo = getBasePayInfo();
            // When there is no base table, the config entry is returned as it is, even when it is
            // null.
            if (baseChannelPayInfo == null) return m4399PayInfoObj;
            // Round-tripping through a string makes a deep copy, so removing entries below leaves
            // the base table untouched.
            JsonObject copyChannelPayInfo = JsonObject.readFrom(baseChannelPayInfo.toString());
            List<String> deleteKey = new ArrayList<>();
            for (JsonObject.Member member : copyChannelPayInfo) {
                // Entries whose payPolicy is "2" are left out of this module's table; entries
                // without a payPolicy are kept.
                if ("2".equals(ULTool.GetJsonVal(member.getValue().asObject(), "payPolicy", "")))
                    deleteKey.add(member.getName());
            }
            for (String key : deleteKey) copyChannelPayInfo.remove(key);
            // When there is no config entry, the filtered copy is returned but not stored, so each
            // call rebuilds it.
            if (m4399PayInfoObj == null) return copyChannelPayInfo;
            // An empty 4399 entry, or one whose first key is "0", defers to the filtered base
            // list, which is kept so that every call gives it.
            if (m4399PayInfoObj.names().size() < 1 || "0".equals(m4399PayInfoObj.names().get(0)))
                m4399PayInfoObj = copyChannelPayInfo;
        }
        return m4399PayInfoObj;
    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {
    }

    @Override
    public void onExitGame(JsonValue parms) {
    }


    @Override
    public void onPayResult(payState paySate) {
        // Every case sends the same five-field task and only the last field differs. The amount is
        // mPrice divided by 100 as a float, so "650" is sent as "6.5".
        switch (paySate) {
            case paySuccess:  // 支付成功
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(2),
                        TAG,
                        "",
                        String.valueOf((Float.parseFloat(mPrice)) / 100),
                        "success"
                ));
                break;
            case payFailed: // 支付失败
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(2),
                        TAG,
                        "",
                        String.valueOf((Float.parseFloat(mPrice)) / 100),
                        "failed"
                ));
                break;
            case payCancel: // 支付取消
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(2),
                        TAG,
                        "",
                        String.valueOf((Float.parseFloat(mPrice)) / 100),
                        "cancel"
                ));
                break;
        }
    }

    @Override
    public void onExitGameResult(exitState exitSate) {
    }


}
