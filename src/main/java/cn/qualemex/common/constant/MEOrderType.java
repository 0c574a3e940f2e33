/*
 * Kind of order a pay channel asks the platform for; the pay sheet only places Pay orders.
 */
package cn.qualemex.common.constant;

public enum MEOrderType {
    Pay
}
