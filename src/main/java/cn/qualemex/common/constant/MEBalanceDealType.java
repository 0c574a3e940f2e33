/*
 * What a paid order turns into; the pay sheet only buys platform coin.
 */
package cn.qualemex.common.constant;

public enum MEBalanceDealType {
    ToPlatformCoin
}
