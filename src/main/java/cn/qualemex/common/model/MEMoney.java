/*
 * Holds an amount in fen (1/100 yuan) as a BigDecimal that has no setter, converts it to yuan on
 * demand, and returns a new instance from every arithmetic method.
 */
package cn.qualemex.common.model;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 金钱对象，存在的目的和意义，旨在非开发类人员观测到金钱的时候，就应该能够明白，这个值代表了人民币的含义，单位是元还是分！<br>
 * 可以将两类对于金额的接口斩断了，要么元要么分，至少面前代码的可阅读性大大增加。
 */
public class MEMoney {

    private BigDecimal rmbFen;

    private MEMoney(BigDecimal rmbFen) {
        this.rmbFen = rmbFen;
    }

    public BigDecimal valueOfRMBFen() {
        return rmbFen;
    }
    public String valueOfRMBYuanAsFloatString() {
        // For 1999 fen, valueOfRMBYuan returns 19.99 and this formats it as "19.99".
        return String.format("%.2f", valueOfRMBYuan());
    }

    public BigDecimal valueOfRMBYuan() {
        return rmbFen.divide(new BigDecimal(100));
    }

    public static MEMoney createFromRMBFen(BigDecimal rmbFen) {
        return new MEMoney(rmbFen);
    }

    public static MEMoney createFromRMBYuan(BigDecimal rmbYuan) {
        return new MEMoney(rmbYuan.multiply(new BigDecimal(100)));
    }

    public MEMoney multiply(BigDecimal m) {
        return new MEMoney(rmbFen.multiply(m));
    }

    public MEMoney divide(BigDecimal m) {
        // A quotient that does not terminate, such as 1000 fen over 3, is rounded to 34 digits.
        return new MEMoney(rmbFen.divide(m, MathContext.DECIMAL128));
    }

    public BigDecimal divide(MEMoney m) {
        // The ratio is rounded to two significant digits: 1000 fen over 300 fen gives 3.3.
        MathContext MC = new MathContext(2, RoundingMode.HALF_DOWN);
        return rmbFen.divide(m.rmbFen, MC);
    }

    public MEMoney substract(BigDecimal money) {
        return new MEMoney(rmbFen.subtract(money));
    }

}
