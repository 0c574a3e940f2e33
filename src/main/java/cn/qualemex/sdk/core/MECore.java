/*
 * Client for the SDK's account and pay servers, built as MEFrameCore is. Each call fills a Bundle
 * with its own fields and the common device and game fields from MEVar (and MEVar.mUser for calls made by a
 * logged-in user), signs it with MEVar.mSignKey, posts it with MEHttpClient to the MEServerConfig
 * URL of the same name and hands the parsed reply to the delegate on the HTTP worker thread. The
 * info Bundle is never null; on success it holds the keys the callers read. Calls that answer with
 * an account (login, guest login, registration, account info) also update MEVar.mUser.
 */
package cn.qualemex.sdk.core;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.market.MEPayChannel;
import cn.qualemex.sdk.model.MEUser;

public class MECore {

    private static MECore uniqueInstance = null;

    /**
     * Filled from the "url" field by a successful getGameConfig; stays empty until then.
     */
    public static String getInviteCodeUrl = "";

    private MECore() {
    }

    public static MECore instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MECore();
        }
        return uniqueInstance;
    }

    /**
     * Reads what a successful reply carries beyond plain keys; runs on the worker thread before
     * the delegate is called.
     */
    private interface Reader {
        void read(MEDataJson json, Bundle info);
    }

    /**
     * Updates MEVar.mUser from an account reply and puts uid, uname and token in info.
     */
    private static final Reader USER = new Reader() {
        @Override
        public void read(MEDataJson json, Bundle info) {
            MEVar.mUser.update(json);
            MEVar.mUser.mobile = json.getString("mobile");
            MEVar.mUser.relatePhone = json.getString("relatePhone");
            MEVar.mUser.upgradeToken = json.getString("upgradeToken");
            info.putString("uid", MEVar.mUser.uid);
            info.putString("uname", MEVar.mUser.uName);
            info.putString("token", MEVar.mUser.token);
        }
    };

    private static Context context() {
        return MESdk.getInstance().mApplicationContext;
    }

    /**
     * The game's init texts and protocol version; the reply's data goes to MEUser.userLimit.
     */
    public void gameInit(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfo(context(), bundle);
        post(MEServerConfig.gameInitUrl, bundle, new Reader() {
            @Override
            public void read(MEDataJson json, Bundle info) {
                MEUser.userLimit.parse(String.valueOf(json.infoJO()));
            }
        }, delegate);
    }

    public void login(String uname, String pwd, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("uname", uname);
        bundle.putString("pwd", pwd);
        addCommonInfo(context(), bundle);
        post(MEServerConfig.loginURL, bundle, USER, delegate);
    }

    /**
     * Guest (trial) login: the server keeps one guest account per deviceId.
     */
    public void tryLogin(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfo(context(), bundle);
        post(MEServerConfig.tryURL, bundle, USER, delegate);
    }

    /**
     * Needs MEVar.mUser.token; the callers set it from the saved account first.
     */
    public void getAccountInfo(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.userInfoUrl, bundle, USER, delegate);
    }

    public void getGameConfig(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.getGameConfigUrl, bundle, new Reader() {
            @Override
            public void read(MEDataJson json, Bundle info) {
                getInviteCodeUrl = json.getString("url");
            }
        }, delegate, "needCode");
    }

    public void checkInvicationCode(String code, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("cardNum", code);
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.checkInvicationCodeUrl, bundle, null, delegate, "isvalid", "msg");
    }

    /**
     * Registers by name and password.
     */
    public void regist(String uname, String pwd, MEDelegate.CommonResult delegate) {
        regist(uname, pwd, null, delegate);
    }

    /**
     * Registers a mobile number with its password and the SMS code sent by sendRegSms.
     */
    public void regist(String phone, String pwd, String smsCode, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("uname", phone);
        bundle.putString("pwd", pwd);
        if (smsCode != null) {
            bundle.putString("phone", phone);
            bundle.putString("code", smsCode);
        }
        addCommonInfo(context(), bundle);
        post(MEServerConfig.registURL, bundle, USER, delegate);
    }

    public void sendRegSms(Context cxt, String phone, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        addCommonInfo(cxt, bundle);
        post(MEServerConfig.sendRegSmsUrl, bundle, null, delegate);
    }

    /**
     * type 1 sends a bind code to phone, 2 a reset code to the phone bound to the account named
     * by phoneOrAccount (info "pwdtoken"), 3 an unbind code to the current user's phone.
     */
    public void sendAuthCode(Context cxt, String phoneOrAccount, int type, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        String url;
        if (type == 2) {
            bundle.putString("uname", phoneOrAccount);
            url = MEServerConfig.sendResetPwdSmsUrl;
        } else if (type == 3) {
            url = MEServerConfig.sendUnBindSmsUrl;
        } else {
            bundle.putString("phone", phoneOrAccount);
            url = MEServerConfig.sendAuthCodeUrl;
        }
        addCommonInfoWithPrivate(cxt, bundle);
        post(url, bundle, null, delegate, "pwdtoken");
    }

    public void forgetResetPwd(Context cxt, String pwdToken, String smsCode, String newPwd, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("pwdtoken", pwdToken);
        bundle.putString("code", smsCode);
        bundle.putString("pwd", newPwd);
        addCommonInfo(cxt, bundle);
        post(MEServerConfig.resetpwdbyCodeUrl, bundle, null, delegate);
    }

    /**
     * info "phone" is the masked bound phone, empty when none is bound.
     */
    public void getBindInfo(Context cxt, String account, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("uname", account);
        addCommonInfo(cxt, bundle);
        post(MEServerConfig.getBindInfoUrl, bundle, null, delegate, "phone");
    }

    /**
     * Binds phone to the current account; for a guest it only verifies the phone and answers the
     * "vtoken" that visitorBindPhone needs, and "unameishave" ("1" when the phone is a taken name).
     */
    public void bindPhone(Context cxt, String phone, String smsCode, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", smsCode);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.mobileBindUrl, bundle, null, delegate, "vtoken", "unameishave");
    }

    public void visitorBindPhone(Context cxt, String vtoken, String uname, String pwd, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("vtoken", vtoken);
        bundle.putString("uname", uname);
        bundle.putString("pwd", pwd);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.bindVisitorUrl, bundle, null, delegate, "token");
    }

    public void unBindPhone(Context cxt, String smsCode, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("code", smsCode);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.mobileUnBindUrl, bundle, null, delegate);
    }

    public void reSetPwd(Context cxt, String oldPwd, String newPwd, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("oldpwd", oldPwd);
        bundle.putString("pwd", newPwd);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.resetPwdByOldUrl, bundle, null, delegate, "token");
    }

    /**
     * Makes a guest a full account on its verified phone: with a password info "viewpage" is "2",
     * with an empty one the server sends a password by SMS and answers "3".
     */
    public void upgradeAccount(Context cxt, String upgradeToken, String pwd, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("upgradetoken", upgradeToken);
        bundle.putString("pwd", pwd);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.getUpgradeAccountUrl, bundle, null, delegate, "viewpage", "token");
    }

    /**
     * info "balance": the platform balance in fen, as text.
     */
    public void getBalance(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.getBanlanceUrl, bundle, null, delegate, "balance");
    }

    /**
     * info "balance" (fen, as text) and "payChannels" (JSON array text of {name, payChannel,
     * status}).
     */
    public void payInit(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.payInitUrl, bundle, null, delegate, "balance", "payChannels");
    }

    /**
     * Pays amount (fen) from the platform balance; info "balance" holds what is left.
     */
    public void pay(Context cxt, String amount, String callbackInfo, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("payExt", callbackInfo);
        addCommonInfoWithPrivate(cxt, bundle);
        post(MEServerConfig.payUrl, bundle, null, delegate, "balance");
    }

    /**
     * info "amount": the platform balance in fen, as text.
     */
    public void userInfo(MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.accountInfoUrl, bundle, null, delegate, "amount");
    }

    /**
     * Opens an order on a pay channel; info "orderId" and "payParam" (JSON text of what the
     * channel reads). extra's keys (subject, body, cardInfo) are sent as they are. A refusal comes
     * as code -2000 with the server's message.
     */
    public void getOrder(MEPayChannel channel, String channelParam, String goodsId, int goodsAmount, int chargerNum,
            String payMethod, MEOrderType orderType, MEBalanceDealType balanceDealType, String touchuan, Bundle extra,
            final MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        if (extra != null) {
            bundle.putAll(extra);
        }
        bundle.putString("payChannel", channel.getPayChannel());
        bundle.putString("channelParam", channelParam == null ? "" : channelParam);
        bundle.putString("goodsId", goodsId == null ? "" : goodsId);
        bundle.putString("amount", String.valueOf(goodsAmount));
        bundle.putString("chargerNum", String.valueOf(chargerNum));
        bundle.putString("payMethod", payMethod);
        bundle.putString("orderType", orderType.name());
        bundle.putString("balanceDealType", balanceDealType.name());
        bundle.putString("payExt", touchuan);
        addCommonInfoWithPrivate(context(), bundle);
        bundle.putString("sign", MEUtils.genGetOrderSign(bundle, MEVar.mSignKey));
        post(MEServerConfig.getOrderURL, bundle, null, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                if (delegate != null) {
                    delegate.onComplete(result.isOK() ? result : new MEResult(-2000, result.getMsg()), info);
                }
            }
        }, "orderId", "payParam");
    }

    /**
     * Signs a channel's prepaid order (WeChat); info "payParam" (JSON text with "params").
     */
    public void getPaySign(String payChannelCode, String orderId, String prepayId, MEDelegate.CommonResult delegate) {
        Bundle bundle = new Bundle();
        bundle.putString("payChannel", payChannelCode);
        bundle.putString("orderId", orderId);
        bundle.putString("prepayId", prepayId);
        addCommonInfoWithPrivate(context(), bundle);
        post(MEServerConfig.getPaySignUrl, bundle, null, delegate, "payParam");
    }

    /**
     * Signs the bundle (unless it already holds a sign), posts it, and on success puts each of
     * keys from the reply's data in info, then lets reader add more; the delegate gets the
     * server's result either way, on the worker thread.
     */
    private void post(String url, Bundle bundle, final Reader reader, final MEDelegate.CommonResult delegate,
            final String... keys) {
        if (!bundle.containsKey("sign")) {
            bundle.putString("sign", MEUtils.genSign(bundle, MEVar.mSignKey));
        }
        new MEHttpClient().postAsync(url, bundle, new MEDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson res) {
                MEDataJson json = new MEDataJson().init(res.bodyString(), true);
                Bundle info = new Bundle();
                if (json.isOK()) {
                    for (String key : keys) {
                        info.putString(key, json.getString(key));
                    }
                    if (reader != null) {
                        reader.read(json, info);
                    }
                }
                if (delegate != null) {
                    delegate.onComplete(json.getResult(), info);
                }
            }
        });
    }

    /**
     * The device and game fields every request carries; time is read at call time, so signing
     * comes after this.
     */
    private static void addCommonInfo(Context context, Bundle bundle) {
        bundle.putString("game", MEVar.mGameId);
        bundle.putString("time", MEUtils.timestamp());
        bundle.putString("adId", MEVar.mAdvertiseId);
        bundle.putString("ip", MEDevice.getIPAddress(true));
        bundle.putString("apiVersion", "1.0");
        bundle.putString("deviceId", MEDevice.getOpenUDID(context));
        bundle.putString("deviceType", "1");
        bundle.putString("deviceModel", MEDevice.getDeviceModel());
        bundle.putString("macAdress", MEDevice.getMACAddress(context));
        bundle.putString("osVersion", MEDevice.getDeviceVersion());
        bundle.putString("sdkVersion", "1.1.9");
        bundle.putString("gameVersion", MEDevice.getGameVersion(context));
        bundle.putString("bundleId", MEDevice.getGamePkgName(context));
        bundle.putString("wifiSsid", MEDevice.getWifiSSID(context));
        bundle.putString("is_debug", MEVar.enableDebug ? "1" : "0");
        bundle.putString("imei", MEDevice.getLocalDeviceId(context));
    }

    /**
     * Adds the user's uid and token, the server and the role after the common fields.
     */
    private static void addCommonInfoWithPrivate(Context context, Bundle bundle) {
        addCommonInfo(context, bundle);
        bundle.putString("uid", MEVar.mUser.uid);
        bundle.putString("token", MEVar.mUser.token);
        bundle.putString("serverId", MEVar.mServiceId);
        bundle.putString("serverName", MEVar.mServiceName);
        bundle.putString("roleId", MEVar.mUser.roleId);
        bundle.putString("roleName", MEVar.mUser.roleName);
        bundle.putString("roleLevel", MEVar.mUser.roleLevel);
    }
}
