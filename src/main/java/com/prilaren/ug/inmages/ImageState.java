/*
 * Mutable fields that the pager reads; isDefaultScale treats any scale at or below 1 as not
 * zoomed.
 */
package com.prilaren.ug.inmages;

/**
 * Zoom state of the image shown in an ImageShowViewPager page, which the pager reads: its scale
 * against the fitted size and whether it is panned against either side. ImageShowViewPager has
 * no user in the app, so nothing sets it.
 */
public class ImageState {
	public float scale = 1f;
	public boolean atLeftEdge, atRightEdge;

	/**
	 * A scale below 1, such as 0.9, also counts as default.
	 */
	public boolean isDefaultScale() {
		return scale <= 1f;
	}
}
