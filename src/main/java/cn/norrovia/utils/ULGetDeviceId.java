/*
 * Builds a per-device ID once per process and keeps it in SharedPreferences so it stays the same
 * across launches. On first use, getUserId calls initDevicesId. That method reuses a stored ID or
 * builds a new one with getDeviceId from the IMEI or ANDROID_ID, the MAC address and a UUID
 * derived from build fields. The result is cached in static fields. getMD5 is a separate helper
 * that returns a hex MD5 digest.
 */
package cn.norrovia.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import cn.norrovia.base.ULLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class ULGetDeviceId {

    private static final String TAG = "ULGetDeviceId";
    /**
     * Set by setUserId. Once it is true, getUserId returns userId without reading preferences.
     */
    private static boolean isInit = false;
    private static String userId = "";

    /**
     * Result has the form "<imei>_<mac>_<uuid>". Each part fails on its own, so one failing source
     * does not drop the others. When neither IMEI nor MAC is read, a random part stands before the
     * uuid, so that devices of one model do not share an ID.
     */
    private static String getDeviceId(Context context) {
        // getIMEI catches its own errors and returns "", so the IMEI part can be just "_".
        StringBuffer deviceId = new StringBuffer();
        // IMEI（imei）
        try {
            deviceId.append(getIMEI(context) + "_");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Colons are removed, so "0A:1B:2C:3D:4E:5F" becomes "0A1B2C3D4E5F". Any exception
            // from this call is caught here and the MAC part is skipped.
            deviceId.append(getLocalMac().replace(":", "") + "_");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Underscores are stripped before the check, so "__" from two empty sources counts as
        // empty.
        if (deviceId.toString().replace("_", "").length() <= 0) {
            deviceId.append(UUID.randomUUID().toString().replace("-", "") + "_");
        }

        //设备唯一标志
        try {
            deviceId.append(getUniquePsuedoID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId.toString();
    }

    /**
     * 获取IMEI，Android 10及以上改用ANDROID_ID
     */
    private static String getIMEI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE granted, the result stays "".
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= 29) {//（android 10）
                    // From API 29, ANDROID_ID is read instead of an IMEI; API 26 to 28 use
                    // getImei, and older versions use getDeviceId.
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } else if (Build.VERSION.SDK_INT < 29) {
                    if (Build.VERSION.SDK_INT >= 26) {//（android 8）
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取到设备的MAC地址
     */
    private static String getLocalMac() {
        StringBuffer macSerial = new StringBuffer();
        NetworkInterface networkInterface;
        try {
            // eth1 is tried first and wlan0 only when eth1 is absent; with neither, "" is
            // returned.
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }

            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is removed below.
                macSerial.append(String.format("%02X:", b));
            }

            if (macSerial.length() > 0) {
                macSerial.deleteCharAt(macSerial.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macSerial.toString();
    }

    /**
     * 设备唯一标志
     */
    private static String getUniquePsuedoID() {
        // Each build field adds one digit, its length mod 10: a MODEL of "Pixel 5" (7 chars) gives
        // 7, and a 12-char BOARD gives 2.
        String m_sDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // SERIAL is read by reflection. If that throws, the fixed value below is used, so the
            // UUID is still built from the build fields.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // The two String hash codes become the UUID's high and low 64 bits, each sign-extended
            // from an int.
            return new UUID(m_sDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial"; // 获取不到时使用固定值
            return new UUID(m_sDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * 计算MD5摘要
     */
    public static String getMD5(String value, boolean toUpper) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // value.getBytes() uses the platform default charset; on any failure "" is returned.
            result = bytesToHex(digest.digest(value.getBytes()), toUpper);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 将byte数组转换为十六进制字符串
     */
    private static String bytesToHex(byte[] bytes, boolean toUpper) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Bytes are signed, so -1 becomes 255 and prints "ff". Values below 16 get a leading
            // zero, so 10 gives "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (toUpper) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    /**
     * 初始化获取用户设备联系id，唯一的,先从SharedPreferences取出，如果取不到，调用getDeviceId获取一次，并存入SharedPreferences
     *
     * @param context 上下文
     */
    private static void initDevicesId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ul_sp", Context.MODE_PRIVATE);
        String spDeviceID = sp.getString("sp_devices_id", null);
        // A stored ID is reused, so the random part from getDeviceId is fixed after the first run.
        if (spDeviceID == null) {
            spDeviceID = getDeviceId(context);
            ULLog.i(TAG, "spDeviceID : " + spDeviceID);
        }
        setUserId(spDeviceID);

        // The ID is written back on every init, even when it was just read.
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString("sp_devices_id", spDeviceID);
        spEdit.apply();
    }

    private static void setUserId(String strUserId) {
        isInit = true;
        userId = strUserId;
    }

    /**
     * 返回用户设备联系id，未初始化时先初始化
     */
    public static String getUserId(Context context) {
        // Only the first call in a process reads preferences. Later calls return the cached value,
        // even when given another context.
        if (!isInit) {// 判断是否初始化用户ID
            ULLog.w(TAG, "devices not init!");
            initDevicesId(context);
        }
        return userId;
    }

}
