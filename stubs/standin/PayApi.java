/*
 * Part of the stand-in server: the platform's pay host as MECore's pay calls reach it. payInit
 * tells the balance and which channels are open; expenseCoin spends the user's platform balance
 * (Users.Account.balance); createOrder opens an order that stays unpaid and answers the payParam
 * its channel reads (none for less than one fen, which no provider takes); getPaySign signs a
 * WeChat order's prepay id; the prepaid-card target answers each card and verifies none, or is
 * down (HTTP 404) while cardTargetDown is set.
 */
package standin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayApi {

    private static final String HOST = "api.pay.sdk.example";
    private static final String CARD_TARGET = "https://" + HOST + "/Pay/szfCard";
    /** Channel codes and names, in the order the pay sheet knows them. */
    private static final String[][] CHANNELS = {{"me_coin", "余额支付"}, {"zfb", "支付宝"},
            {"bankonline", "银行卡"}, {"zsf_card_mobile", "手机充值"}, {"zsf_card_game", "游戏点卡"},
            {"mojiu", "mo9先玩后付"}, {"weixin", "微信支付"}};

    /** Codes of the channels payInit reports as closed. */
    public final Set<String> disabledChannels = new HashSet<String>();
    /** Orders by order id, each with the fields it was opened with; status "0" is unpaid. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    /** Whether the prepaid-card target is down. */
    public boolean cardTargetDown;

    PayApi(final StandInServer server) {
        server.on(HOST, "/Pay/payInit", form -> {
            Users.Account account = user(server, form);
            JSONArray channels = new JSONArray();
            for (String[] channel : CHANNELS) {
                channels.put(new JSONObject().put("name", channel[1]).put("payChannel", channel[0])
                        .put("status", String.valueOf(!disabledChannels.contains(channel[0]))));
            }
            return StandInServer.ok(new JSONObject().put("balance", String.valueOf(account.balance))
                    .put("payChannels", channels));
        });
        server.on(HOST, "/Pay/getAccount", form -> StandInServer.ok(
                new JSONObject().put("amount", String.valueOf(user(server, form).balance))));
        server.on(HOST, "/Pay/expenseCoin", form -> {
            Users.Account account = user(server, form);
            int amount = Integer.parseInt(StandInServer.need(form, "amount"));
            if (amount <= 0 || amount > account.balance) {
                return StandInServer.error(-2000, "余额不足");
            }
            account.balance -= amount;
            return StandInServer.ok(new JSONObject().put("balance", String.valueOf(account.balance)));
        });
        server.on(HOST, "/Pay/createOrder", form -> {
            user(server, form);
            StandInServer.need(form, "payChannel");
            Integer.parseInt(StandInServer.need(form, "amount"));
            String orderId = "M" + (100001 + orders.size());
            JSONObject order = new JSONObject(form).put("orderId", orderId).put("status", "0");
            order.remove("token");
            orders.put(orderId, order);
            return StandInServer.ok(new JSONObject().put("orderId", orderId).put("payParam", payParam(order)));
        });
        server.on(HOST, "/Pay/getPaySign", form -> {
            user(server, form);
            JSONObject order = orders.get(form.get("orderId"));
            if (order == null || !order.optString("prepayId").equals(form.get("prepayId"))) {
                return StandInServer.error(-103, "unknown order");
            }
            Map<String, String> params = new TreeMap<String, String>();
            params.put("appid", "wx" + order.getString("game"));
            params.put("partnerid", "standin");
            params.put("prepayid", order.getString("prepayId"));
            params.put("package", "Sign=WXPay");
            params.put("noncestr", order.getString("orderId"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("sign", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest(params.toString().getBytes(StandardCharsets.UTF_8)))));
            return StandInServer.ok(new JSONObject().put("payParam",
                    new JSONObject().put("params", new JSONObject(params))));
        });
        // The card target takes an order's card and answers in the header szfResponseCode; no
        // card is known here, so each is refused: 104 for a phone card, 915 for a game card.
        server.on(HOST, "/Pay/szfCard", form -> {
            if (cardTargetDown) {
                return null;
            }
            JSONObject order = orders.get(form.get("orderId"));
            String[] card = form.getOrDefault("cardInfo", "").split("@");
            String code = order == null || card.length != 4 ? "902" : "0".equals(card[0]) ? "104" : "915";
            server.responseHeaders.put("szfResponseCode", code);
            return code;
        });
    }

    private static Users.Account user(StandInServer server, Map<String, String> form) {
        Users.Account account = server.users.byToken(form.get("token"));
        if (account == null || !account.uid.equals(form.get("uid"))) {
            throw new IllegalArgumentException("bad token");
        }
        return account;
    }

    /** What the order's channel reads: poststr, target, html or params. */
    private JSONObject payParam(JSONObject order) throws Exception {
        if (Integer.parseInt(order.getString("amount")) < 1) {
            return new JSONObject();
        }
        String orderId = order.getString("orderId");
        String yuan = new BigDecimal(order.getString("amount")).movePointLeft(2).toPlainString();
        String query = "orderId=" + orderId + "&amount=" + order.getString("amount");
        switch (order.getString("payChannel")) {
            case "zfb":
                return new JSONObject().put("poststr", "out_trade_no=\"" + orderId + "\"&subject=\""
                        + order.optString("subject") + "\"&total_fee=\"" + yuan + "\"");
            case "mojiu":
                return new JSONObject().put("target", "https://" + HOST + "/Pay/mo9?lang=zh").put("poststr", query);
            case "zsf_card_mobile":
            case "zsf_card_game":
                return new JSONObject().put("target", CARD_TARGET).put("poststr", query + "&cardInfo="
                        + URLEncoder.encode(order.optString("cardInfo"), StandardCharsets.UTF_8));
            case "bankonline":
                return new JSONObject().put("html", "<html><body><p>" + order.optString("subject") + "</p><p>"
                        + orderId + ": " + yuan + "</p><a class=\"goback\">返回</a></body></html>");
            case "weixin":
                order.put("prepayId", "wx" + orderId);
                return new JSONObject().put("params", new JSONObject().put("prepay_id", "wx" + orderId));
            default:
                throw new IllegalArgumentException("unknown payChannel");
        }
    }
}
