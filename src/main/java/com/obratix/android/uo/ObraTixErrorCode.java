/*
 * Builds ObraTixError values, each pairing a fixed negative code with message text: -101 to -104
 * for setup and login, -202 and -203 for payment, and -301 for the two verification failures.
 */
package com.obratix.android.uo;

public abstract class ObraTixErrorCode {
    public static ObraTixError notInit() {
        return new ObraTixError(-102, "未初始化SDK");
    }

    public static ObraTixError initFailed() {
        return new ObraTixError(-101, "初始化失败");
    }

    public static ObraTixError loginCancelled() {
        return new ObraTixError(-103, "取消登录");
    }

    public static ObraTixError loginFailed() {
        return new ObraTixError(-104, "登录失败");
    }

    /**
     * The overloads keep code -104 and append the sub-code in parentheses, so loginFailed(5, "x")
     * gives the message "x(5)".
     */
    public static ObraTixError loginFailed(int subCode, String msg) {
        return new ObraTixError(-104, msg + "(" + subCode + ")");
    }

    public static ObraTixError loginFailed(int subCode) {
        return new ObraTixError(-104, "登录失败(" + subCode + ")");
    }

    public static ObraTixError payCancelled() {
        return new ObraTixError(-202, "支付取消");
    }

    public static ObraTixError payFailed() {
        return new ObraTixError(-203, "购买失败");
    }

    /**
     * The payment form puts a space before the parenthesis, so payFailed(7, "x") gives "x (7)".
     */
    public static ObraTixError payFailed(int subCode, String msg) {
        return new ObraTixError(-203, msg + " (" + subCode + ")");
    }

    public static ObraTixError payFailed(int subCode) {
        return new ObraTixError(-203, "购买失败 (" + subCode + ")");
    }

    public static ObraTixError antiAddictionFailed() {
        return new ObraTixError(-301, "防沉迷验证失败");
    }

    /**
     * Shares code -301 with antiAddictionFailed, so only the message tells them apart.
     */
    public static ObraTixError realNameRegFailed() {
        return new ObraTixError(-301, "实名注册失败");
    }
}
