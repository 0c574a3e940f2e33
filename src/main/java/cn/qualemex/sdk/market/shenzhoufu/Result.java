/*
 * Turns a Shenzhoufu result code into an MEResult that carries a readable Chinese description. Two
 * static tables are filled once when the class loads, one for phone recharge cards and one for
 * game cards. getResult chooses between them by charge type. Every returned result uses the fixed
 * code -2000, so callers can tell outcomes apart only by the message.
 */
package cn.qualemex.sdk.market.shenzhoufu;

import cn.qualemex.common.model.MEResult;

import java.util.HashMap;
import java.util.Map;

public class Result {

    /**
     * Phone-card table, selected by charge type "0"; shenzhoufuPay.pay_CMM reads it.
     */
    private static final Map<String, String> sResultStatus_CMM = new HashMap<String, String>();

    /**
     * Game-card table, used for every other charge type; shenzhoufuPay.pay_Game reads it.
     */
    private static final Map<String, String> sResultStatus_Game = new HashMap<String, String>();

    static {

        // 移动充值结果码.
        sResultStatus_CMM.put("101", "md5 验证失败");
        sResultStatus_CMM.put("102", "订单号重复");
        sResultStatus_CMM.put("103", "恶意用户");
        sResultStatus_CMM.put("104", "序列号，密码简单验证失败或之前曾提交过的卡密已验证失败");
        sResultStatus_CMM.put("105", "密码正在处理中");
        sResultStatus_CMM.put("106", "系统繁忙，暂停提交");
        sResultStatus_CMM.put("107", "多次充值时卡内余额不足");
        sResultStatus_CMM.put("109", "des 解密失败");

        sResultStatus_CMM.put("201", "证书验证失败");
        // Codes 501 and 502 share one description.
        sResultStatus_CMM.put("501", "插入数据库失败");
        sResultStatus_CMM.put("502", "插入数据库失败");

        // Here 200 only means the request was accepted, not that the order succeeded.
        // shenzhoufuPay treats a 200 header as success before it ever reaches this table.
        sResultStatus_CMM.put("200", "请求成功，神州付收单（非订单状态为成功）");
        sResultStatus_CMM.put("902", "商户参数不全");
        sResultStatus_CMM.put("903", "商户 ID 不存在");
        sResultStatus_CMM.put("904", "商户没有激活");
        sResultStatus_CMM.put("905", "商户没有使用该接口的权限");
        sResultStatus_CMM.put("906", "商户没有设置  密钥（privateKey）");
        sResultStatus_CMM.put("907", "商户没有设置  DES 密钥");
        sResultStatus_CMM.put("908", "该笔订单已经处理完成（订单状态已经为确定的状态：成功  或者  失败）");
        sResultStatus_CMM.put("910", "服务器返回地址，不符合规范");
        sResultStatus_CMM.put("911", "订单号，不符合规范");
        sResultStatus_CMM.put("912", "非法订单");
        sResultStatus_CMM.put("913", "该地方卡暂时不支持");
        sResultStatus_CMM.put("914", "金额非法");
        sResultStatus_CMM.put("915", "卡面额非法");
        sResultStatus_CMM.put("916", "商户不支持该充值卡");
        sResultStatus_CMM.put("917", "参数格式不正确");
        // The caller reads a missing or non-numeric szfResponseCode header as 0, so in this table
        // that case lands on this entry.
        sResultStatus_CMM.put("0", "网络连接失败");

        // 游戏充值结果.
        sResultStatus_Game.put("101", "md5 验证失败");
        sResultStatus_Game.put("105", "重复提交点卡，此点卡正在处理中");
        sResultStatus_Game.put("106", "系统繁忙，请重新发起新订单");
        sResultStatus_Game.put("200", "请求通过，神州付收单并准备处理");
        sResultStatus_Game.put("902", "商户参数不全");
        sResultStatus_Game.put("903", "商户 ID 不存在");
        sResultStatus_Game.put("904", "商户没有激活");
        sResultStatus_Game.put("905", "商户没有使用该接口的权限");
        sResultStatus_Game.put("906", "密钥（privateKey）未配置");
        sResultStatus_Game.put("907", "DES 密钥未配置");
        sResultStatus_Game.put("908", "该笔订单已经处理完成");
        sResultStatus_Game.put("910", "服务器返回地址，不符合规范");
        sResultStatus_Game.put("911", "订单号，不符合规范");
        sResultStatus_Game.put("912", "非法订单");
        sResultStatus_Game.put("915", "点卡信息有误或卡号密码无效");
        sResultStatus_Game.put("917", "参数格式不正确");

    }


    /**
     * 根据支付链路 以及 结果码   获取对应的  描述内容.
     */
    public static MEResult getResult(final String chargeType, final String resultCode) {
        String result_desc = null;

        // Only "0" selects the phone-card table; "1", any other value and null all fall through to
        // the game table.
        if ( "0".equals(chargeType) ) {
            result_desc = sResultStatus_CMM.get(resultCode);
        } else {
            result_desc = sResultStatus_Game.get(resultCode);
        }

        // A code missing from the chosen table gives a null description. For example,
        // getResult("1", "107") finds no game entry and returns code -2000 with a null message.
        return new MEResult(-2000, result_desc);
    }

}
