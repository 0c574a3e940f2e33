/*
 * Part of the stand-in server: the SDK's account host (MEServerConfig's user base) as MECore calls
 * it. Accounts with passwords and tokens live in the shared user store; guests are one account per
 * device. SMS codes are written to the log instead of sent and kept for tests (smsCode); a code is
 * good once. A guest who verifies a phone gets a vtoken, which names the phone until the guest
 * binds it (bindvisitor) or upgrades on it (upgradeAccount); meanwhile account answers carry it as
 * upgradeToken with relatePhone. The game config asks for an invite code, one of the gateway's
 * codes, in the games of inviteGames until the player has given one. gameInit answers every game
 * with the texts of the data file.
 */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class AccountApi {

    private static final String HOST = "svc.account.sdk.example";

    /** Games whose config asks for an invite code; a run or a test names them. */
    public final Set<String> inviteGames = new HashSet<String>();

    /** Guest accounts by deviceId. */
    private final Map<String, Users.Account> guests = new HashMap<String, Users.Account>();
    /** Bound phones by uid. */
    public final Map<String, String> phones = new HashMap<String, String>();
    /** Uids that gave an invite code. */
    private final Set<String> invited = new HashSet<String>();
    /** Codes sent by SMS, by phone; a use removes it. */
    private final Map<String, String> sms = new HashMap<String, String>();
    /** Verified phone (and uid) of a guest, by vtoken. */
    private final Map<String, String[]> verified = new HashMap<String, String[]>();
    /** The uid each reset-password token is for. */
    private final Map<String, String> resets = new HashMap<String, String>();
    private final Random random = new Random();
    private final Users users;
    private final Gateway gateway;

    AccountApi(StandInServer server) {
        users = server.users;
        gateway = server.gateway;
        on(server, "login", form -> {
            Users.Account account = byName(StandInServer.need(form, "uname"));
            if (account == null || !account.password.equals(form.get("pwd"))) {
                return StandInServer.error(-201, "用户名或密码错误");
            }
            users.newToken(account);
            return StandInServer.ok(account(account));
        });
        on(server, "visitor", form -> {
            String device = StandInServer.need(form, "deviceId");
            Users.Account account = guests.get(device);
            if (account == null) {
                account = users.add("guest" + newCode(6), newCode(8));
                guests.put(device, account);
            }
            users.newToken(account);
            return StandInServer.ok(account(account));
        });
        on(server, "reg", form -> {
            String name = StandInServer.need(form, "uname");
            if (byName(name) != null) {
                return StandInServer.error(-202, "用户名已存在");
            }
            if (form.containsKey("code") && !useCode(form.get("phone"), form.get("code"))) {
                return StandInServer.error(-203, "验证码错误");
            }
            Users.Account account = users.add(name, StandInServer.need(form, "pwd"));
            if (form.containsKey("code")) {
                phones.put(account.uid, form.get("phone"));
            }
            return StandInServer.ok(account(account));
        });
        on(server, "sendRegSms", form -> {
            String phone = StandInServer.need(form, "phone");
            return byName(phone) != null ? StandInServer.error(-202, "该手机号已注册") : send(phone, new JSONObject());
        });
        on(server, "getAccount", form -> {
            Users.Account account = users.byToken(form.get("token"));
            return account == null ? StandInServer.error(4004, "登录已过期，请重新登录") : StandInServer.ok(account(account));
        });
        on(server, "gameInit", form -> {
            StandInServer.need(form, "game");
            return StandInServer.ok(server.data.getJSONObject("gameInit"));
        });
        on(server, "getGameConfig", form -> {
            boolean need = inviteGames.contains(form.get("game")) && !invited.contains(form.get("uid"));
            return StandInServer.ok(new JSONObject().put("needCode", need ? "1" : "0")
                    .put("url", "http://gateway.sdk.example/mesys/inviteCode/"));
        });
        on(server, "checkInvicationCode", form -> {
            JSONObject answer = new JSONObject().put("isvalid", "0").put("msg", "邀请码无效");
            if (user(form) != null && gateway.inviteCodes.remove(form.get("cardNum"))) {
                invited.add(form.get("uid"));
                answer.put("isvalid", "1").put("msg", "");
            }
            return StandInServer.ok(answer);
        });
        on(server, "sendBindSms", form -> {
            user(form);
            String phone = StandInServer.need(form, "phone");
            return phones.containsValue(phone) ? StandInServer.error(-204, "该手机号已绑定") : send(phone, new JSONObject());
        });
        on(server, "bindPhone", form -> {
            Users.Account account = user(form);
            String phone = StandInServer.need(form, "phone");
            if (phones.containsValue(phone) || !useCode(phone, form.get("code"))) {
                return StandInServer.error(-203, "验证码错误");
            }
            JSONObject answer = new JSONObject();
            if (guests.containsValue(account)) {
                String vtoken = newToken();
                verified.values().removeIf(v -> v[1].equals(account.uid));
                verified.put(vtoken, new String[] {phone, account.uid});
                answer.put("vtoken", vtoken).put("unameishave", byName(phone) != null ? "1" : "0");
            } else {
                phones.put(account.uid, phone);
            }
            return StandInServer.ok(answer);
        });
        on(server, "bindvisitor", form -> {
            Users.Account account = user(form);
            String name = StandInServer.need(form, "uname");
            String[] phone = verified.get(form.get("vtoken"));
            if (phone == null || !phone[1].equals(account.uid)) {
                return StandInServer.error(-205, "请重新验证手机号");
            }
            if (byName(name) != null) {
                return StandInServer.error(-202, "用户名已存在");
            }
            account.name = name;
            account.password = StandInServer.need(form, "pwd");
            upgrade(account, form.get("vtoken"));
            return StandInServer.ok(new JSONObject().put("token", account.token));
        });
        on(server, "upgradeAccount", form -> {
            Users.Account account = user(form);
            String[] phone = verified.get(form.get("upgradetoken"));
            if (phone == null || !phone[1].equals(account.uid)) {
                return StandInServer.error(-205, "请重新验证手机号");
            }
            String pwd = form.get("pwd");
            boolean sent = pwd == null || pwd.isEmpty();
            account.password = sent ? newCode(8) : pwd;
            if (sent) {
                System.out.println("[standin] SMS to " + phone[0] + ": password " + account.password);
            }
            upgrade(account, form.get("upgradetoken"));
            return StandInServer.ok(new JSONObject().put("viewpage", sent ? "3" : "2").put("token", account.token));
        });
        on(server, "sendUnBindSms", form -> {
            String phone = phones.get(user(form).uid);
            return phone == null ? StandInServer.error(-206, "未绑定手机") : send(phone, new JSONObject());
        });
        on(server, "unbindPhone", form -> {
            Users.Account account = user(form);
            if (!useCode(phones.get(account.uid), form.get("code"))) {
                return StandInServer.error(-203, "验证码错误");
            }
            phones.remove(account.uid);
            return StandInServer.ok(new JSONObject());
        });
        on(server, "updatePwdByOld", form -> {
            Users.Account account = user(form);
            if (!account.password.equals(form.get("oldpwd"))) {
                return StandInServer.error(-201, "原密码错误");
            }
            account.password = StandInServer.need(form, "pwd");
            return StandInServer.ok(new JSONObject().put("token", users.newToken(account)));
        });
        on(server, "getBindInfo", form -> {
            Users.Account account = byName(StandInServer.need(form, "uname"));
            if (account == null) {
                return StandInServer.error(-207, "账号不存在");
            }
            return StandInServer.ok(new JSONObject().put("phone", mask(phones.get(account.uid))));
        });
        on(server, "sendResetPwdSms", form -> {
            Users.Account account = byName(StandInServer.need(form, "uname"));
            if (account == null || !phones.containsKey(account.uid)) {
                return StandInServer.error(-206, "未绑定手机");
            }
            String pwdtoken = newToken();
            resets.put(pwdtoken, account.uid);
            return send(phones.get(account.uid), new JSONObject().put("pwdtoken", pwdtoken));
        });
        on(server, "forgetPwd", form -> {
            Users.Account account = users.byUid(resets.get(form.get("pwdtoken")));
            if (account == null || !useCode(phones.get(account.uid), form.get("code"))) {
                return StandInServer.error(-203, "验证码错误");
            }
            resets.remove(form.get("pwdtoken"));
            account.password = StandInServer.need(form, "pwd");
            return StandInServer.ok(new JSONObject());
        });
        on(server, "getBalance", form -> StandInServer.ok(new JSONObject().put("balance", String.valueOf(user(form).balance))));
    }

    /** The last SMS code sent to phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    private void on(StandInServer server, String path, StandInServer.Endpoint endpoint) {
        server.on(HOST, "/Game/" + path, endpoint);
    }

    /** What MECore reads of an account (MEUser.update and the phone fields). */
    private JSONObject account(Users.Account account) throws Exception {
        boolean guest = guests.containsValue(account);
        JSONObject json = new JSONObject().put("uid", account.uid).put("uname", account.name)
                .put("token", account.token).put("balance", String.valueOf(account.balance))
                .put("isvisitor", guest ? "1" : "0").put("mobile", mask(phones.get(account.uid)));
        for (Map.Entry<String, String[]> entry : verified.entrySet()) {
            if (guest && entry.getValue()[1].equals(account.uid)) {
                json.put("upgradeToken", entry.getKey()).put("relatePhone", entry.getValue()[0]);
            }
        }
        return json;
    }

    /** The account logged in with the form's token; refuses the request without one. */
    private Users.Account user(Map<String, String> form) {
        Users.Account account = users.byToken(form.get("token"));
        if (account == null) {
            throw new IllegalArgumentException("登录已过期，请重新登录");
        }
        return account;
    }

    /** A guest becomes a full account on the phone its vtoken verified. */
    private void upgrade(Users.Account account, String vtoken) {
        phones.put(account.uid, verified.remove(vtoken)[0]);
        guests.values().remove(account);
    }

    /** The account with this name or bound phone. */
    private Users.Account byName(String name) {
        for (String uid : phones.keySet()) {
            if (phones.get(uid).equals(name)) {
                return users.byUid(uid);
            }
        }
        return users.byName(name);
    }

    private String send(String phone, JSONObject answer) {
        String code = newCode(6);
        synchronized (this) {
            sms.put(phone, code);
        }
        System.out.println("[standin] SMS to " + phone + ": code " + code);
        return StandInServer.ok(answer);
    }

    private synchronized boolean useCode(String phone, String code) {
        return phone != null && code != null && code.equals(sms.get(phone)) && sms.remove(phone) != null;
    }

    private String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String mask(String phone) {
        return phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
