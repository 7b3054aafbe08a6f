/*
 * Immutable record whose five values are all set once through the constructor; amounts and balance
 * are strings.
 */
package com.prilaren.ug.models;

/**
 * A record of the school card: type code, amount, balance, time and terminal.
 */
public class CardData {
	private String type;
	private String amt;
	private String balanc;
	private String create_date;
	private String terminal;

	/**
	 * The arguments follow the field order: type, amt, balanc, create_date, terminal.
	 */
	public CardData(String type, String amt, String balanc, String create_date, String terminal) {
		this.type = type;
		this.amt = amt;
		this.balanc = balanc;
		this.create_date = create_date;
		this.terminal = terminal;
	}

	public String getType() {
		return type;
	}

	public String getAmt() {
		return amt;
	}

	public String getBalanc() {
		return balanc;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getTerminal() {
		return terminal;
	}
}
