/*
 * Models a trading fee result: a single charge string next to a Charges wrapper that holds the
 * list of named fee items. toString cascades from TradeCharge to Charges to each Charge through
 * the list's own toString, so one call prints the whole tree.
 */
package com.sina.ggt.trade.model;

import java.util.List;

public class TradeCharge {
	/**
	 * Kept as text beside the itemised list; nothing here checks it against the item amounts.
	 */
	private String charge;
	private Charges charges;

	public String getCharge() {
		return charge;
	}

	public Charges getCharges() {
		return charges;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setCharges(Charges charges) {
		this.charges = charges;
	}

	@Override
	public String toString() {
		return "TradeCharge{" +
				"charge='" + charge + '\'' +
				", charges=" + charges +
				'}';
	}

	public static class Charges {
		private List<Charge> charge;

		public List<Charge> getCharge() {
			return charge;
		}

		public void setCharge(List<Charge> charge) {
			this.charge = charge;
		}

		@Override
		public String toString() {
			return "Charges{" +
					"charge=" + charge +
					'}';
		}
	}

	public static class Charge {
		/**
		 * Kept as a string; QuoteUtils.parseDouble turns blank text into 0 and bad text into NaN.
		 */
		private String amt;
		private String name;

		public String getAmt() {
			return amt;
		}

		public String getName() {
			return name;
		}

		public void setAmt(String amt) {
			this.amt = amt;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "Charge{" +
					"name='" + name + '\'' +
					", amt='" + amt + '\'' +
					'}';
		}

	}
}
