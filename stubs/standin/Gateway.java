/*
 * Part of the stand-in server: the platform's gateway and ad hosts as MEFrameCore calls them.
 * Login turns a token of the user store into its account; getorder opens an order for a known
 * uid, and every order stays unpaid; queryOrder finds it again; getGameConfig answers a ckey from
 * the data file; the invite page hands out one-time codes that checkInvicationCode takes; initad
 * records each ad start.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class Gateway {

    private static final String GATEWAY = "gateway.sdk.example";

    /** Orders by order id, each with the fields it was opened with; status "0" is unpaid. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    /** Invite codes handed out by the invite page and not used yet. */
    public final Set<String> inviteCodes = new HashSet<String>();
    /** The fields of each initad request. */
    public final List<Map<String, String>> adStarts = new ArrayList<Map<String, String>>();

    private final Random random = new Random();

    Gateway(final StandInServer server) {
        server.on(GATEWAY, "/api", form -> {
            if (!"login".equals(form.get("apiName"))) {
                return StandInServer.error(-1, "unknown apiName");
            }
            JSONObject channelParam = new JSONObject(
                    new JSONObject(StandInServer.need(form, "data")).getString("channelParam"));
            Users.Account account = server.users.byToken(channelParam.optString("sid", channelParam.optString("token")));
            if (account == null) {
                return StandInServer.error(-101, "bad token");
            }
            return StandInServer.ok(new JSONObject().put("uid", account.uid).put("name", account.name)
                    .put("token", account.token));
        });
        server.on(GATEWAY, "/getorder", form -> {
            if (server.users.byUid(form.get("uid")) == null) {
                return StandInServer.error(-101, "unknown user");
            }
            Integer.parseInt(StandInServer.need(form, "amount"));
            String orderId = "P" + (100001 + orders.size());
            JSONObject order = new JSONObject().put("orderid", orderId).put("status", "0");
            for (String key : new String[] {"game", "uid", "zone", "goodsId", "amount", "payExt", "channelParam"}) {
                order.put(key, form.get(key));
            }
            orders.put(orderId, order);
            return StandInServer.ok(new JSONObject().put("orderid", orderId));
        });
        server.on(GATEWAY, "/getorder/queryOrder", form -> {
            String orderId = StandInServer.need(form, "orderId");
            for (JSONObject order : orders.values()) {
                if (orderId.equals(order.getString("orderid")) || orderId.equals(order.optString("payExt"))) {
                    return StandInServer.ok(order);
                }
            }
            return StandInServer.error(-103, "unknown order");
        });
        server.on(GATEWAY, "/mesys/getGameConfig", form -> {
            String ckey = StandInServer.need(form, "ckey");
            JSONObject config = server.data.getJSONObject("gameConfig").optJSONObject(ckey);
            if (config == null) {
                return StandInServer.error(-104, "unknown ckey " + ckey);
            }
            return StandInServer.ok(new JSONObject().put(ckey, config));
        });
        // The page the needCode config links to (CardGoUrl), where a player gets a code.
        server.on(GATEWAY, "/mesys/inviteCode", form -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            inviteCodes.add(code);
            return StandInServer.ok(new JSONObject().put("code", code));
        });
        server.on(GATEWAY, "/mesys/checkInvicationCode", form -> {
            if (!inviteCodes.remove(form.get("cardNum"))) {
                return StandInServer.error(-102, "wrong invitation code");
            }
            return StandInServer.ok(new JSONObject());
        });
        server.on("ad.sdk.example", "/analysis/initad", form -> {
            StandInServer.need(form, "game");
            adStarts.add(form);
            return StandInServer.ok(new JSONObject());
        });
    }
}
