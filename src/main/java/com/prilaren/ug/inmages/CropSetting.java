/*
 * Holds plain flags and the chosen box; CropImageActivity creates a new one for each crop and
 * hands it to the view.
 */
package com.prilaren.ug.inmages;

/**
 * State of a crop in progress shared with CropImageView: busy while the crop is being saved (the
 * view then ignores touches), pickingBox while the user chooses one of several boxes, and the box
 * chosen.
 */
public class CropSetting {
	public boolean busy;
	public boolean pickingBox;
	public CropBox selectedBox;
}
