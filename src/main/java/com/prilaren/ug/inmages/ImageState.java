package com.prilaren.ug.inmages;

/**
 * Zoom state of the image shown in an ImageShowViewPager page, kept up to date by that image:
 * its scale against the fitted size and whether it is panned against either side.
 */
public class ImageState {
	public float scale = 1f;
	public boolean atLeftEdge, atRightEdge;

	public boolean isDefaultScale() {
		return scale <= 1f;
	}
}
