/*
 * Part of the stand-in server: the SGame game's own login and order server (splusLoginUrl,
 * splusBindAccountUrl and splusOrderUrl of splusconfig.xml). It checks appId, platform and the
 * sign against the game registered in the data file ("sgame"), keeps one game account per channel
 * identity, binds channel identities to a visitor's account and opens orders, which stay unpaid.
 * Answers are {"code","data"}, code 1 on success.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameServer {

    private static final String HOST = "sgame.example";

    /** Game uid by channel identity ("loginType:id"). */
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** Orders by order id, each with the fields it was opened with; status "0" is unpaid. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    private final JSONObject game;
    private int lastUid = 20000;

    GameServer(StandInServer server) throws Exception {
        game = server.data.getJSONObject("sgame");
        server.on(HOST, "/login", form -> {
            String refusal = checkLogin(form, !form.containsKey("quickUID"));
            if (refusal != null) {
                return refuse(refusal);
            }
            String identity = identity(form);
            if (!accounts.containsKey(identity)) {
                accounts.put(identity, String.valueOf(++lastUid));
            }
            return answer(accounts.get(identity), form);
        });
        server.on(HOST, "/bindAccount", form -> {
            String refusal = checkLogin(form, true);
            if (refusal != null) {
                return refuse(refusal);
            }
            String uid = accounts.get("visitor:" + form.get("mechineCode"));
            String bound = accounts.get(identity(form));
            if (uid == null || (bound != null && !bound.equals(uid))) {
                return refuse(uid == null ? "unknown visitor" : "already bound to another account");
            }
            accounts.put(identity(form), uid);
            return answer(uid, form);
        });
        server.on(HOST, "/order", form -> {
            String uid = form.get("uid");
            if (!accounts.containsValue(uid)) {
                return refuse("unknown user");
            }
            if (!signed(form, uid + form.get("productId") + form.get("money") + form.get("timestamp"))) {
                return refuse("bad sign");
            }
            String orderId = "G" + (100001 + orders.size());
            JSONObject order = new JSONObject(form).put("orderid", orderId).put("status", "0");
            order.remove("sign");
            orders.put(orderId, order);
            return "{\"code\":1,\"data\":" + new JSONObject().put("orderid", orderId)
                    .put("productId", form.get("productId")).put("productName", form.get("productName"))
                    .put("money", Integer.parseInt(form.get("money"))) + "}";
        });
    }

    /** Null when appId, platform, data and the sign (with or without signkey) are right. */
    private String checkLogin(Map<String, String> form, boolean withSignKey) throws Exception {
        if (!game.getString("appId").equals(form.get("appId"))
                || !game.getString("platform").equals(form.get("platform"))) {
            return "unknown appId or platform";
        }
        String data = form.get("data");
        if (data == null || data.isEmpty()) {
            return "empty data";
        }
        String signed = data + (withSignKey ? form.get("signkey") : "") + form.get("platform") + form.get("timestamp");
        return signed(form, signed) ? null : "bad sign";
    }

    private boolean signed(Map<String, String> form, String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((text + game.getString("gameKey")).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(form.get("sign"));
    }

    /** The channel's own id: quickUID, or the userId or mechineCode in data, or data itself. */
    private static String identity(Map<String, String> form) throws Exception {
        String data = form.get("data");
        String id = form.get("quickUID");
        if (id == null && data.startsWith("{")) {
            JSONObject json = new JSONObject(data);
            id = json.optString("userId", json.optString("mechineCode", data));
        }
        return form.get("loginType") + ":" + (id == null ? data : id);
    }

    private static String answer(String uid, Map<String, String> form) throws Exception {
        String channelId = form.containsKey("channelType") ? form.get("channelType") : form.get("loginType");
        return "{\"code\":1,\"data\":" + new JSONObject().put("uid", uid).put("channelId", channelId)
                .put("loginType", form.get("loginType"))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)) + "}";
    }

    private static String refuse(String msg) {
        return "{\"code\":-1,\"msg\":" + JSONObject.quote(msg) + ",\"data\":{}}";
    }
}
