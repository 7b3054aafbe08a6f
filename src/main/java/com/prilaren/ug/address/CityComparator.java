/*
 * "#" sorts after every letter, and other sort letters compare as strings. Example: "#" against
 * "B" gives 1, and two "#" entries give 0.
 */
package com.prilaren.ug.address;

import com.prilaren.ug.models.Citys;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, A to Z, with the "#" group last.
 */
public class CityComparator implements Comparator<Citys> {

	@Override
	public int compare(Citys a, Citys b) {
		boolean aOther = "#".equals(a.getSortLetters()), bOther = "#".equals(b.getSortLetters());
		if (aOther || bOther) {
			return aOther == bOther ? 0 : aOther ? 1 : -1;
		}
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
