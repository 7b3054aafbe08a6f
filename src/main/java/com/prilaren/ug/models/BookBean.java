/*
 * Serializable data holder for a book listing: name, picture, prices, author, press, ISBN, times,
 * remarks, id and bookstore, all stored as strings behind plain getters and setters.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the default value is computed from the class structure, so
 * adding or removing fields changes it.
 */
public class BookBean implements Serializable{

	private String bname;
	private String pic;
	/**
	 * The prices are text, so this class does no arithmetic, parsing or formatting on them.
	 */
	private String oprice;
	private String uprice;
	private String author;
	private String btime;
	private String press;
	private String ISBN;
	private String stime;
	private String remarks;
	private String bid;
	private String bookstore;
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getBname() {
		return bname;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public String getUprice() {
		return uprice;
	}
	public void setUprice(String uprice) {
		this.uprice = uprice;
	}
	public String getPress() {
		return press;
	}
	public void setPress(String press) {
		this.press = press;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getISBN() {
		return ISBN;
	}
	/**
	 * The parameter differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setISBN(String iSBN) {
		ISBN = iSBN;
	}
	public String getBtime() {
		return btime;
	}
	public void setBtime(String btime) {
		this.btime = btime;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getOprice() {
		return oprice;
	}
	public void setOprice(String oprice) {
		this.oprice = oprice;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getBookstore() {
		return bookstore;
	}
	public void setBookstore(String bookstore) {
		this.bookstore = bookstore;
	}
	
}
