package module.brarilia.utils;

import android.content.Context;

import java.math.BigDecimal;

import bootstrap.appContainer.ElephantApp;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.SHIPPING_VENDOR;

public class MoneyUtils {

    private Context mContext;
    private static MoneyUtils instance;

    /**
     * Every construction replaces the shared instance, so the most recently built MoneyUtils is
     * what getInstance returns.
     */
    public MoneyUtils(Context context) {
        mContext = context;
        instance = this;
    }

    public static MoneyUtils getInstance() {
        if (instance == null) {
            instance = new MoneyUtils(ElephantApp.getInstance());
        }
        return instance;
    }

    /**
     * 计算积分抵现金额
     *
     * @param point      积分
     * @param pointvalue 兑换比例（一积分为多少元）
     */
    public double getScoreMoney(String point, double pointvalue) {
        double scoreMoney;//积分抵现金额
        int pointInt = 0;
        // An empty point string counts as zero points; non-numeric text makes parseInt throw
        // NumberFormatException.
        if (point.length() > 0) {
            pointInt = Integer.parseInt(point);
        }
        // Truncates toward zero at two decimals rather than rounding, e.g. 123 points at 0.015
        // gives 184.5, then 184, then 1.84.
        scoreMoney = BigDecimal.valueOf(pointvalue).multiply(BigDecimal.valueOf(pointInt * 100L)).doubleValue();
        scoreMoney = (int) scoreMoney;
        scoreMoney /= 100;
        return scoreMoney;
    }

    /**
     * 计算优惠总金额
     *
     * @param point      积分
     * @param pointvalue 兑换比例（一积分为多少元）
     * @param cashgift   礼券
     */
    public double getDiscountMoney(String point, double pointvalue, CASHGIFT cashgift) {
        int giftValue = 0;
        if (cashgift != null) {
            giftValue = cashgift.value;
        }
        // The gift value is an int, so it adds whole currency units only.
        return getScoreMoney(point, pointvalue) + giftValue;
    }

    /**
     * 计算商品总价
     *
     * @param point      积分
     * @param pointvalue 兑换比例（一积分为多少元）
     * @param cashgift   礼券
     * @param vendor     运费
     * @param goodsPrice 商品总价
     */
    public double getTotalMoney(String point, double pointvalue, CASHGIFT cashgift, SHIPPING_VENDOR vendor, float goodsPrice) {
        double total, shipping = 0.0;
        if (vendor != null) {
            shipping = Double.parseDouble(vendor.fee);
        }
        // No lower bound applies, so a discount above goodsPrice yields a negative total.
        total = goodsPrice - getDiscountMoney(point, pointvalue, cashgift) + shipping;
        return total;
    }

    /**
     * 计算商品总价(不包括运费)
     *
     * @param point      积分
     * @param pointvalue 兑换比例（一积分为多少元）
     * @param cashgift   礼券
     * @param goodsPrice 商品总价
     */
    public double getTotalMoneyWithoutShipping(String point, double pointvalue, CASHGIFT cashgift, float goodsPrice) {
        double total;
        total = goodsPrice - getDiscountMoney(point, pointvalue, cashgift);
        return total;
    }
}
