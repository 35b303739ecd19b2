package com.sina.ggt.trade.utils;

/**
 * 新股认购计算.
 *
 */

public class IPOCalculaUtil {

	/**
	 * @param amount 新股认购  认购数量 * 发行价
	 * @param chan, 新股认购佣金  认购数量 * 认购佣金
	 * @param discount 新股认购打折
	 * @param financingInterest, 财务费用
	 * @param isFinancing, 新股是否融资
	 */
	public static double calPurchasing(double amount, double chan,double discount,double financingInterest,boolean isFinancing){
		// With financing, discount and financingInterest are ignored. Without it, amount 10000,
		// chan 100, discount 0.9 and interest 50 give 1000 + 50 + 100 = 1150.
		return isFinancing?(amount + chan):(amount * (1 - discount)+financingInterest + chan);
	}

	/**
	 * 融资利息 = 融资额 * 利息 / 365 * 天数
	 *
	 * @param finance 财务费用融资额
	 * @param interest 财务费用的利息
	 * @param days 天数
	 */
	public static double calFinancingInterest(double finance,double interest,double days){

		// Uses a 365-day year. For example, 100000 × 0.05 / 365 × 7 ≈ 95.89.
		return finance * interest / 365 * days;
	}

	/**
	 *  融资额= 申请认购新股总金额 * discount
	 * @param discount, 打折
	 */
	public static double calFinancingMoney(double amount, double discount){

		return amount * discount;
	}
}
