/*
 * Turns cash, prices and fee rules into order quantities. It also derives net amounts, interest,
 * position profit or loss, price tick tables, price precision and exact decimal sums. Most
 * quantity methods take an estimated fee off the cash, usually the larger of a fixed floor and a
 * rate, sometimes doubled. They then divide by price and tradingUnit and truncate down to a
 * multiple of step or of the stock's own trading unit. The Stock's exchange checks choose the US,
 * HK or other-market constants, and calcQuantityByType dispatches between three fee schemes.
 */
package com.lorneza.trade.util;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.trade.model.TradeSettings;

import java.math.BigDecimal;
import java.util.List;

/**
 * 交易计算
 */
public class TradeCalculator {

    /**
     * 计算净金额
     *
     * isAdd:  true 为 amount + fee，false 为 amount * (1 - rate) + charge + fee
     * */
    public static double calcNetAmount(double amount, double fee, double rate, double charge, boolean isAdd) {
        // Example with isAdd false: amount 1000, fee 5, rate 0.01 and charge 2 give 0.99 * 1000 +
        // 2 + 5 = 997.0.
        return isAdd ? (amount + fee) : ((1 - rate) * amount + charge + fee);
    }

    /**
     * 成交金额 = price * quantity
     * */
    public static double calcAmount(double price, double quantity) {
        return price * quantity;
    }

    /**
     * 计算利息
     * */
    public static double calcInterest(double amount, double rate, double quantity) {
        // The rate is divided by 365 and multiplied by quantity: 10000 * 0.0365 / 365 * 10 = 10.0.
        return amount * rate / 365 * quantity;
    }

    /**
     * 计算可买最大股数（按比例计算，港股按手数）
     */
    public static int calcMaxQuantity(Stock stock, int tradingUnit, int step, double amount, double percent) {
        int quantity;
        double cur = 0.0;
        // Without a quotation, cur stays 0.0, and both market branches below then give 0.
        if (stock != null && stock.dynaQuotation != null) {
            cur = stock.dynaQuotation.lastPrice;
        }
        // A non-negative percent means amount is cash to spend; a negative percent carries a share
        // count in its absolute value.
        if (percent >= 0) {
            // 按比例委托
            if (stock.isUsExchange()) {
                // amount * cur / (cur + 0.080) is what remains after a 0.080 per-share charge, so
                // the difference is that charge, floored at 15 and reserved twice. For example,
                // amount 10000 at cur 20 loses 39.84 * 2, leaving 9920.32, which at tradingUnit 1
                // is 496 shares.
                amount -= Math.max(amount - amount * cur / (cur + 0.080), 15.0) * 2;
                quantity = cur > 0 ? (int) (amount / cur / tradingUnit) : 0;
            } else if (stock.isHkExchange()) {
                // 港股佣金：0.25% 最小金额100
                amount -= Math.max(amount * 0.0025, 100.0) * 2;

                // 净可用资金换算为手
                quantity = cur > 0 ? (int) (amount / cur / tradingUnit / stock.getTradingUnit()) : 0;

                // Converts whole lots back to shares: amount 100000 minus 250 * 2 is 99500. At cur
                // 50, tradingUnit 1 and a lot of 100 that is 19.9, truncated to 19 lots, so 1900.
                quantity = quantity * stock.getTradingUnit();
            } else {
                // Exchanges other than US and HK get 0 in percent mode.
                quantity = 0;
            }
        } else {
            // 按指定股数（股）
            quantity = (int) (Math.abs(percent) / tradingUnit / step) * step;
        }
        return quantity;
    }

    /**
     * 计算Buy买入可计算股数
     * */
    public static int calcBuyQuantity(Stock stock, double price, int tradingUnit, double amount, double percent, boolean isBuy) {
        int tmpQuantity;

        double maxFeeRate = 0.001077;
        // The fee is 0.1077% of amount plus a commission of 0.25% with a floor of 100: amount
        // 100000 gives 107.7 + 250 = 357.7.
        double fee = amount * maxFeeRate;

        // 佣金
        fee += Math.max(amount * 0.0025, 100.0);
        if (isBuy) {
            // 余额可买与按比例可买取两者最小值
            // 现价
            double cur = 0.0;
            if (stock != null && stock.dynaQuotation != null) {
                cur = stock.dynaQuotation.lastPrice;
            }
            // percent is costed as a second cash amount with the same fee formula, and that fee is
            // taken off twice on the next line.
            double limits = percent * maxFeeRate;
            limits += Math.max(percent * 0.0025, 100.0);
            // 买入股数
            double quantity = Math.min((amount - fee) / price, (percent - 2 * limits) / cur);
            tmpQuantity = stock.getTradingUnit();
            // Rounds down to whole lots of the stock's own trading unit.
            tmpQuantity = (int) (quantity / tradingUnit / tmpQuantity) * tmpQuantity;
        } else {
            // Example: amount 100000, price 50, tradingUnit 1 and lot 100 give 99642.3 / 50 =
            // 1992.8, then 19 lots, so 1900.
            tmpQuantity = (int) ((amount - fee) / price / tradingUnit / stock.getTradingUnit()) * stock.getTradingUnit();
        }

        return tmpQuantity;
    }

    /**
     * 计算Sell卖出可计算股数
     * */
    public static int calcSellQuantity(Stock stock, double price, int tradingUnit, double amount, double percent, boolean isBuy) {
        int tmpQuantity;

        // 交易总费用
        double fee = 0;
        // 卖出金额
        double sellAmount = amount * price;

        // 佣金
        double commision = Math.max(
                amount - sellAmount / (price + 0.080),
                15.0
        );

        // 交收费
        double settlementFee = Math.max(
            amount - sellAmount / (price * 1.000013),
            0.01
        );

        // 交易总费用
        fee = commision + settlementFee;
        // The fee above is amount * 0.08 / (price + 0.08), floored at 15, plus about amount *
        // 0.000013, floored at 0.01. Amount 10000 at price 20 gives 39.84 + 0.13 = 39.97.
        if (isBuy) {
            // 现价
            double cur = 0.0;
            if (stock != null && stock.dynaQuotation != null) {
                cur = stock.dynaQuotation.lastPrice;
            }
            // 固定股数对应的金额
            double limits = percent * cur;
            // The percent-based charges simplify the same way: settlement is about percent *
            // 0.000013, and commission is percent * 0.08 / (cur + 0.08), floored at 15 and
            // doubled.
            double limitsSettlement = percent - limits / (1.000013 * cur);
            double limitsCommission = Math.max(percent - limits / (cur + 0.080), 15.0) * 2;

            // Math.max clamps a negative count to 0, so this count is never negative.
            double quantity = Math.max(0, Math.min((amount - fee) / price, (percent - (Math.max(limitsSettlement, 0.01) + limitsCommission)) / cur));
            tmpQuantity = stock.getTradingUnit();
            // Rounds down to whole lots of the stock's trading unit.
            tmpQuantity = (int) (quantity / tradingUnit / tmpQuantity) * tmpQuantity;
        } else {
            // Unlike the buy branch, this branch does no lot rounding: with the fee above, (10000
            // - 39.97) / 20 / 1 = 498.0, so 498.
            tmpQuantity = (int) ((amount - fee) / price / tradingUnit);
        }

        return tmpQuantity;
    }

    /**
     * 计算手数
     * */
    public static int calcLotQuantity(int tradingUnit, double price, double amount, double percent) {
        int tmpQuantity = 0;
        if (percent >= 0) {
            // Without this check, a zero price would make amount / price infinite.
            if (price == 0) {
                return 0;
            }

            // The reserved charge is amount * 46.52 / (price + 46.52), floored at 46.52 and taken
            // twice. Amount 10000 at price 100 loses 3174.99 * 2, leaving 3650.01, which is 36 at
            // tradingUnit 1.
            amount = amount - Math.max(amount / (price + 46.52) * 46.52, 46.52) * 2;
            tmpQuantity = (int) (amount / price / tradingUnit);
        } else {
            // A negative percent is a count divided by tradingUnit: -30 with tradingUnit 10 gives
            // 3.
            tmpQuantity = (int) (Math.abs(percent) / tradingUnit);
        }
        return tmpQuantity;
    }

    /**
     * 按照金额计算股数
     *
     * @param tradingUnit 交易单位
     * @param amount 金额
     *
     * */
    public static int calcQuantityByAmount(int tradingUnit, int step, int amount) {
        int quantity = 0;

        // Non-positive inputs return 0, which also keeps the integer divisions below from dividing
        // by zero.
        if (amount <= 0 || step <= 0 || tradingUnit <= 0) {
            return quantity;
        }

        // Integer division truncates at each step: 2550 with tradingUnit 1 and step 100 gives 25 *
        // 100 = 2500.
        quantity = NumberUtils.doubleToInt(amount) / tradingUnit / step * step;
        return quantity;
    }

    /**
     * 根据当前输入的数按合约乘数计算持仓
     * */
    public static int calcQuantityFromText(int tradingUnit, int step, String price) {
        // This floating-point division runs before the guard on the next line. A tradingUnit of 0
        // therefore gives infinity or NaN instead of throwing, and the guard then returns 0.
        double amount = Math.abs((double) NumberUtils.objectToInt(price)) / tradingUnit;
        // A parsed value of -250 with tradingUnit 1 and step 100 gives 250 / 100, truncated to 2,
        // so 200.
        return (tradingUnit > 0 && step > 0 ? (int) (amount / step) * step : 0);
    }

    /**
     * 按照不同方法计算
     * */
    public static int calcQuantityByType(int type, Stock stock, int tradingUnit, int step, double price, double amount) {
        int tmpQuantity = 0;
        // Type 3 uses the legacy fee scheme, type 2 the alternate one, and every other value the
        // fee-based default.
        if (3 == type) {
            tmpQuantity = calcBuyQuantityLegacy(stock, tradingUnit, step, price, amount);
        } else if (2 == type) {
            tmpQuantity = calcBuyQuantityAlt(stock, tradingUnit, step, price, amount);
        } else {
            tmpQuantity = calcBuyQuantityByFees(stock, tradingUnit, step, price, amount);
        }
        return tmpQuantity;
    }

    public static int calcBuyQuantityByFees(Stock stock, int tradingUnit, int step, double price, double amount) {
        int tmpQuantity = 0;
        // Returns 0 unless step is at least 1, price is positive and the cash is positive.
        if (step >= 1 && price > 0) {
            double currency = NumberUtils.toDoubleSafe(amount);
            if (currency > 0) {
                // US: a fixed 5.95 plus max(20, 0.2%) comes off first. 10000 at price 50 and
                // tradingUnit 1 gives (10000 - 25.95) / 50 = 199.48, so 199.
                if (stock.isUsExchange()) {
                    // 美股
                    tmpQuantity = Math.max(0, (int)((currency - (5.95 + Math.max(20, 0.002 * currency)))/price/tradingUnit));
                } else if (stock.isHkExchange()) {
                    // HK fee: max(100, 0.25%), plus 0.1% truncated to a whole number, plus 0.003%
                    // and 0.005%, plus a band below. The band adds 2 when 0.005% is at most 2, the
                    // 0.005% itself when it is below 10, and 10 otherwise. For 100000 that is 250
                    // + 100 + 3 + 5 + 5 = 363.
                    double fee = Math.max(100, 0.0025 * currency) + (int)(0.001 * currency) + 0.00003 * currency + 0.00005 * currency;
                    if (0.00005 * currency <= 2) {
                        fee = fee + 2;
                    } else if (0.00005 * currency > 2 && 0.00005 * currency < 10) {
                        fee = fee + 0.00005 * currency;
                    } else {
                        fee = fee + 10;
                    }
                    // 港股
                    tmpQuantity = Math.max(0, (int) ((currency - fee)/price/tradingUnit));
                } else {
                    // 其他市场
                    currency = currency - (Math.max(80, 0.0025 * currency) + 0.00002 * currency + 0.0000487 * currency + 0.00004 * currency);
                    // Other markets: max(80, 0.25%) plus 0.002%, 0.00487% and 0.004%. 100000 loses
                    // 250 + 2 + 4.87 + 4 = 260.87.
                    tmpQuantity = Math.max(0, (int) ((currency)/price/tradingUnit));
                }
                // Rounds the count down to a multiple of step: 1992 with step 100 becomes 1900.
                tmpQuantity = (tmpQuantity / step) * step;
            }
        }
        return tmpQuantity;
    }

    private static int calcBuyQuantityAlt(Stock stock, int tradingUnit, int step, double price, double amount) {
        int tmpQuantity = 0;
        if (step >= 1 && price > 0) {
            double currency = NumberUtils.toDoubleSafe(amount);
            if (currency > 0) {
                if (stock.isUsExchange()) {
                    // 美股
                    if ((amount - 16.35)/price <= 183) {
                        // If the cash less a fixed 16.35 buys at most 183 shares, that fixed
                        // charge is used. Above that, 1 is taken off and 0.0835 is added per
                        // share.
                        tmpQuantity = Math.max(0, (int)((amount - 16.35) / price / tradingUnit));
                    } else {
                        // Example: 10000 at price 20 is above the threshold (499.18 shares), so
                        // 9999 / 20.0835 = 497.87 gives 497.
                        tmpQuantity = Math.max(0, (int)((amount - 1) / (price + 0.0835) / tradingUnit));
                    }
                    tmpQuantity = (tmpQuantity / step) * step;
                } else if (stock.isHkExchange()) {
                    // HK fee: max(118, 0.33%), truncated 0.1%, 0.0027%, and 0.005% plus 0.5. It
                    // then adds 2, the 0.002% itself, or 100, depending on the band that 0.002%
                    // falls in.
                    double fee = Math.max(118, 0.0033 * currency) + (int)(0.001 * currency) + 0.000027 * currency + (0.00005 * currency + 0.5);
                    if (0.00002 * currency <= 2) {
                        fee += 2;
                    } else if (0.00002 * currency > 2 && 0.00002 * currency < 100) {
                        fee +=  0.00002 * currency;
                    } else {
                        fee += 100;
                    }
                    // 港股
                    tmpQuantity = Math.max(0, (int) ((currency - fee)/price/tradingUnit));
                    tmpQuantity = (tmpQuantity / step) * step;
                } else {
                    // 其他市场
                    currency -=  (Math.max(95, 0.0033 * currency) + 0.00002 * currency + 0.0000487 * currency + 0.00004 * currency);
                    // Other markets: max(95, 0.33%) plus the same three small rates as the
                    // fee-based default.
                    tmpQuantity = Math.max(0, (int) ((currency)/price/tradingUnit));
                    tmpQuantity = (tmpQuantity / step) * step;
                }
            }
        }
        return tmpQuantity;
    }

    private static int calcBuyQuantityLegacy(Stock stock, int tradingUnit, int step, double price, double amount) {
        int tmpQuantity = 0;
        if (step >= 1 && price > 0) {
            double currency = NumberUtils.toDoubleSafe(amount);
            if (currency > 0) {
                if (stock.isUsExchange()) {
                    // 美股
                    if ((amount - 15)/price <= 187) {
                        // If the cash less a fixed 15 buys at most 187 shares, the fixed 15 is
                        // taken off and price is raised by 0.00231%. Above that, 0.080 is added
                        // per share instead.
                        tmpQuantity = Math.max(0, (int)((amount - 15) / (price * 1.0000231) / tradingUnit));
                    } else {
                        tmpQuantity = Math.max(0, (int)(amount / (price * 1.0000231 + 0.080) / tradingUnit));
                    }
                    tmpQuantity = (tmpQuantity / step) * step;
                } else if (stock.isHkExchange()) {
                    // 港股
                    tmpQuantity = Math.max(0, (int) ((currency - (Math.max(100, 0.0025 * currency) + (int)(0.001 * currency)))/price/tradingUnit));
                    // HK fee: max(100, 0.25%) plus 0.1% truncated to a whole number.
                    tmpQuantity = (tmpQuantity / step) * step;
                }
            }
        }
        // Exchanges outside US and HK return 0 under this scheme.
        return tmpQuantity;
    }

    /**
     * 持仓盈亏计算
     */
    public static double calcProfitLoss(Stock stock, boolean isLong, double curPrice, double costPrice, double cost, double factor) {
        double pl;
        // The sign of cost picks the side. For cost >= 0 a long position gives the full negative
        // value, and for cost < 0 a short one does. The other side splits at the size of cost.
        if (cost >= 0) {
            if (isLong) {
                pl = curPrice * costPrice / factor * -1;
            } else {
                if (costPrice < cost) {
                    pl = curPrice * costPrice / factor;
                } else {
                    // Example: curPrice 2, costPrice 150, cost 100, factor 1, not long, gives 2 *
                    // 100 - 50 * 2 = 100.0.
                    pl = curPrice * cost / factor - (costPrice - cost) * curPrice / factor;
                }

            }

        } else {
            if (!isLong) {
                pl = curPrice * costPrice / factor * -1;
            } else {
                if (costPrice <= Math.abs(cost)) {
                    pl = curPrice * costPrice / factor;
                } else {
                    pl = Math.abs(cost) * curPrice / factor - (costPrice - Math.abs(cost)) * curPrice / factor;
                }
            }
        }
        // Turns a negative zero into 0, so it is never shown as -0.
        return Math.abs(pl) == 0 ? 0 : pl;
    }

    /**
     * type 为 2 时按币种代码取对应名称，否则返回“可用”
     * */
    public static String getCurrencyValue(int type, TradeSettings fees, String selectType) {
        // The default label is kept for any type other than 2 and when no code matches.
        String value = "可用";
        List<TradeSettings.Type> currencyList = fees.getCurrency_list();
        if (type == 2) {
            for (int i = 0; i < currencyList.size(); i++) {
                // TextUtils.equals treats two nulls as equal, and the first match wins.
                if (TextUtils.equals(currencyList.get(i).getCode(), selectType)) {
                    value = currencyList.get(i).getValue();
                    break;
                }
            }
        }


        return value;

    }

    /**
     * 获取价差，价格范围
     *
     * 返回 {步长, 最小变动, 小数位数}
     * */
    public static double[] getPriceSteps(int type, double price) {
        double[] values;
        if (type == 0) {
            values = new double[]{0.01, 0.01, 2};
        } else if (type == 1) {
            // At an exact band edge such as 0.25, 10 or 100, step comes from the lower band and
            // min from the upper one. Price 10 gives {0.01, 0.02, 2}, and price 15 gives {0.02,
            // 0.02, 2}.
            double step, min, scale;
            if (price < 0.01) {
                step = 0.001;
                min = 0.001;
                scale = 3;
            } else if (price >= 0.01 && price < 0.25) {
                step = 0.001;
                min = 0.001;
                scale = 3;
            } else if (price == 0.25) {
                step = 0.001;
                min = 0.005;
                scale = 3;
            } else if (price > 0.25 && price < 0.5) {
                step = 0.005;
                min = 0.005;
                scale = 3;
            } else if (price == 0.5) {
                step = 0.005;
                min = 0.01;
                scale = 3;
            } else if (price > 0.5 && price < 10) {
                step = 0.01;
                min = 0.01;
                scale = 2;
            } else if (price == 10) {
                step = 0.01;
                min = 0.02;
                scale = 2;
            } else if (price > 10 && price < 20) {
                step = 0.02;
                min = 0.02;
                scale = 2;
            } else if (price == 20) {
                step = 0.02;
                min = 0.05;
                scale = 2;
            } else if (price > 20 && price < 100) {
                step = 0.05;
                min = 0.05;
                scale = 2;
            } else if (price == 100) {
                step = 0.05;
                min = 0.1;
                scale = 2;
            } else if (price > 100 && price < 200) {
                step = 0.1;
                min = 0.1;
                scale = 1;
            } else if (price == 200) {
                step = 0.1;
                min = 0.2;
                scale = 1;
            } else if (price > 200 && price < 500) {
                step = 0.2;
                min = 0.2;
                scale = 1;
            } else if (price == 500) {
                step = 0.2;
                min = 0.5;
                scale = 1;
            } else if (price > 500 && price < 1000) {
                step = 0.5;
                min = 0.5;
                scale = 1;
            } else if (price == 1000) {
                step = 0.5;
                min = 1;
                scale = 1;
            } else if (price > 1000 && price < 2000) {
                step = 1;
                min = 1;
                scale = 0;
            }  else if (price == 2000) {
                step = 1;
                min = 2;
                scale = 0;
            } else if (price > 2000 && price < 5000) {
                step = 2;
                min = 2;
                scale = 0;
            } else if (price == 5000) {
                step = 2;
                min = 5;
                scale = 0;
            } else if (price > 5000 && price < 9995) {
                step = 5;
                min = 5;
                scale = 0;
            } else {
                step = 5;
                min = 5;
                scale = 0;
            }
            values = new double[]{step, min, scale};
        }  else if (type == 2) {
            if (price > 1) {
                values = new double[]{0.01, 0.01, 2};
            } else if (price == 1) {
                // Exactly 1 pairs the finer step with the coarser minimum, like the type 1 edges.
                values = new double[]{0.001, 0.01, 3};
            } else {
                values = new double[]{0.001, 0.001, 3};
            }
        } else if (type == 3) {
            values = new double[]{0.1, 0.1, 1};
        } else if (type == 4) {
            values = new double[]{0.005, 0.005, 3};
        } else if (type == 5) {
            values = new double[]{1, 1, 0};
        }
        else if (type == 6) {
            values = new double[]{1, 1, 0};
        }

        else {
            // Any type not listed, including negative ones, gets {2.5, 2.5, 1}.
            values = new double[]{2.5, 2.5, 1};
        }
        return values;
    }

    /**
     * 获取价格精度
     * */
    public static int getPricePrecision(Stock stock, double price) {
        // 3 is kept when stock is null.
        int scale = 3;
        if (stock != null) {
            if (stock.isFuExchange()) {
                // Futures names that contain 金, or are empty, give 1 decimal; names with 小恒指 or 恒指
                // give 0, and all others give 3.
                if (!TextUtils.isEmpty(stock.name) && !stock.name.contains("金")) {
                    if (stock.name.contains("银")) {
                        scale = 3;
                    } else if (stock.name.contains("小恒指")) {
                        scale = 0;
                    } else if (stock.name.contains("恒指")) {
                        scale = 0;
                    } else {
                        scale = 3;
                    }
                } else {
                    scale = 1;
                }
            } else if (stock.isUsExchange()) {
                // 美股
                if (price <= 1) {
                    scale = 3;
                } else {
                    scale = 2;
                }
            } else if (stock.isHkExchange()) {
                // 港股
                if (price <= 0.5) {
                    // Edges are inclusive: 0.5 gives 3, 100 gives 2, 1000 gives 1, and anything
                    // above gives 0.
                    scale = 3;
                } else if (price <= 100){
                    scale = 2;
                } else if (price <= 1000) {
                    scale = 1;
                } else {
                    scale = 0;
                }
            } else {
                // 其他市场
                scale = 2;
            }
        }

        return scale;
    }

    /**
     * 减法
     * */
    public static double subtract3(double value1, double value2) {
        // Going through Double.toString keeps the short decimal form: 0.3 minus 0.1 gives 0.2
        // instead of 0.19999999999999998.
        return new BigDecimal(Double.toString(value1)).subtract(new BigDecimal(Double.toString(value2))).doubleValue();
    }

    /**
     * 加法
     * */
    public static Double add2(Double value1, Double value2) {
        // Same approach for boxed values: 0.1 plus 0.2 gives 0.3 instead of 0.30000000000000004.
        return new BigDecimal(value1.toString()).add(new BigDecimal(value2.toString())).doubleValue();
    }

    /**
     * 余数
     * */
    public static double calcRemainder(double dividend, double divisor, int accuracy) {
        // A zero dividend or divisor returns 0 before any scaling.
        if (Math.abs(dividend) == 0 || Math.abs(divisor) == 0) {
            return 0;
        }

        double remainder = 0;
        try {
            // Both values are scaled by 10^accuracy and rounded half up to integers. 1.25 and 0.1
            // at accuracy 2 become 125 and 10, so 125 % 10 = 5 and the result is 0.05; the sign
            // follows the dividend, as with Java %.
            BigDecimal bd1 = BigDecimal.valueOf(dividend * Math.pow(10, accuracy)).setScale(0,BigDecimal.ROUND_HALF_UP);
            BigDecimal bd2 = BigDecimal.valueOf(divisor * Math.pow(10, accuracy)).setScale(0,BigDecimal.ROUND_HALF_UP);
            remainder = (bd1.longValue() % bd2.longValue()) * 1.0 / Math.pow(10, accuracy);
        }
        catch (Exception e) {

        }

        // If the divisor rounds to 0 at this accuracy, such as 0.001 at accuracy 2, the long
        // modulo throws and the caught exception leaves 0.
        return remainder;
    }
}
