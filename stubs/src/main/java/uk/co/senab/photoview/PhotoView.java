/*
 * Unlike the library's PhotoView, whose constructors set the matrix scale type and attach zoom
 * handling, these only call ImageView's constructors, and the library's three-argument constructor
 * and zoom methods are absent.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (uk.co.senab), which no registry here serves: an ImageView that the
 * library makes zoomable by pinch and double tap. The stand-in shows the picture without zoom.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
