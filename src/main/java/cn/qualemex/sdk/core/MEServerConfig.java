/*
 * Holds every server endpoint as a public static string. updateProductLocation chooses a user base
 * and a pay base from the configured server name, then builds each endpoint by appending a path to
 * one of those bases. Until that method has run, all the fields are null, so it must be called
 * after MEVar.mServer has been set. MESdk.init does this as its last step.
 */
package cn.qualemex.sdk.core;

public class MEServerConfig {
    /**
     * 所有服务器地址
     */
    public static String MEUserBaseUrl;
    /**
     * The base URLs are set before any endpoint is built from them.
     */
    public static String MEPayBaseUrl;
    public static String protocolUrl;
    public static String gameInitUrl, getGameConfigUrl, checkInvicationCodeUrl, initAdUrl, mobileBindUrl, mobileUnBindUrl, bindVisitorUrl, loginURL, registURL, logoutURL,
            tryURL, userInfoUrl, sendRegSmsUrl, sendAuthCodeUrl, checkAuthCodeUrl, checkVisitorSmsUrl, resetpwdbyCodeUrl, sendResetPwdSmsUrl, sendUnBindSmsUrl, resetPwdByOldUrl,
            getOrderURL, payUrl, orderInfoUrl, accountInfoUrl, payInitUrl, getPaySignUrl, getUpgradeAccountUrl, getBindInfoUrl, fastSignURL, getBanlanceUrl;

    private static String TAG = MEServerConfig.class.getSimpleName();
    private static MEServerConfig uniqueInstance = null;

    private MEServerConfig() {

    }

    /**
     * Lazily created singleton; the instance holds no state, as all the data is in static fields.
     */
    public static MEServerConfig instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MEServerConfig();
        }
        return uniqueInstance;
    }

    /**
     * 根据服务器名称配置接口地址
     *
     * @return
     */
    public boolean updateProductLocation() {
        // set domain name
        if ("cn".equals(MEVar.mServer.getName())) {
            // Only the name cn selects the production bases. Any other name, including a mistyped
            // one, selects the beta servers.
            MEUserBaseUrl = "https://svc.account.sdk.example/Game/";
            MEPayBaseUrl = "https://api.pay.sdk.example/Pay/";
            protocolUrl = "https://svc.account.sdk.example/Page/protocol";
        } else {
            //测试服务器
            MEUserBaseUrl = "https://beta.svc.account.sdk.example/Game/";
            MEPayBaseUrl = "https://api.pay.beta.sdk.example/Pay/";
            protocolUrl = "https://beta.svc.account.sdk.example/Page/protocol";
        }
        // Each endpoint is the base plus a path segment ending in a slash, so later requests
        // append parameters, not path pieces.
        getGameConfigUrl = MEUserBaseUrl + "getGameConfig/";
        checkInvicationCodeUrl = MEUserBaseUrl + "checkInvicationCode/";
        gameInitUrl = MEUserBaseUrl + "gameInit/";
        mobileBindUrl = MEUserBaseUrl + "bindPhone/";
        mobileUnBindUrl = MEUserBaseUrl + "unbindPhone/";
        bindVisitorUrl = MEUserBaseUrl + "bindvisitor/";
        loginURL = MEUserBaseUrl + "login/";
        registURL = MEUserBaseUrl + "reg/";
        userInfoUrl = MEUserBaseUrl + "getAccount/";
        logoutURL = MEUserBaseUrl + "logout/";

        tryURL = MEUserBaseUrl + "visitor/";
        sendRegSmsUrl = MEUserBaseUrl + "sendRegSms/";

        sendAuthCodeUrl = MEUserBaseUrl + "sendBindSms/";
        checkAuthCodeUrl = MEUserBaseUrl + "checkPhoneSms/";
        checkVisitorSmsUrl = MEUserBaseUrl + "checkVisitorSms/";
        resetpwdbyCodeUrl = MEUserBaseUrl + "forgetPwd/";
        sendResetPwdSmsUrl = MEUserBaseUrl + "sendResetPwdSms/";
        sendUnBindSmsUrl = MEUserBaseUrl + "sendUnBindSms/";
        resetPwdByOldUrl = MEUserBaseUrl + "updatePwdByOld/";
        // 获取绑定信息
        getBindInfoUrl = MEUserBaseUrl + "getBindInfo/";
        // 游客升级
        getUpgradeAccountUrl = MEUserBaseUrl + "upgradeAccount/";
        // From here, order, payment and account endpoints use the pay base instead of the user
        // base.
        getOrderURL = MEPayBaseUrl + "createOrder/";
        payUrl = MEPayBaseUrl + "expenseCoin/";
        orderInfoUrl = MEPayBaseUrl + "queryOrder/";
        accountInfoUrl = MEPayBaseUrl + "getAccount/";
        payInitUrl = MEPayBaseUrl + "payInit/";
        getPaySignUrl = MEPayBaseUrl + "getPaySign/";
        //获取余额;
        getBanlanceUrl = MEUserBaseUrl + "getBalance";
        // Always returns true; the boolean carries no success information.
        return true;
    }
}
