/*
 * A Serializable container: the parcel's scalar fields plus an ArrayList of KuaiDiBean points,
 * which are Serializable too, so the whole object can be put in an Intent extra.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tracking of a parcel (fastjson): state "0" to "6", the carrier, its number and
 * the track points. Carried to KuaiDiDetailActivity under "kuaiDiDetailBean".
 */
public class KuaiDiDetailBean implements Serializable {
	/**
	 * state is text, not an int, so compare it with equals against "0" to "6".
	 */
	private String state;
	private String kuaidi;
	private String nu;
	private String emsPhone;
	private String pic;
	/**
	 * The track points in reply order; null if the reply has no data array.
	 */
	private ArrayList<KuaiDiBean> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getKuaidi() {
		return kuaidi;
	}

	public void setKuaidi(String kuaidi) {
		this.kuaidi = kuaidi;
	}

	public String getNu() {
		return nu;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public String getEmsPhone() {
		return emsPhone;
	}

	public void setEmsPhone(String emsPhone) {
		this.emsPhone = emsPhone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<KuaiDiBean> getData() {
		return data;
	}

	public void setData(ArrayList<KuaiDiBean> data) {
		this.data = data;
	}
}
