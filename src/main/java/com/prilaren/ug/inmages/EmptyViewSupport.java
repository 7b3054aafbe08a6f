/*
 * Implemented by lists or grids; it separates the call routed through the refreshable layout from
 * the call that sets the view directly.
 */
package com.prilaren.ug.inmages;

import android.view.View;

/**
 * A list or grid inside a refreshable layout: setEmptyView hands the empty view to the layout,
 * which places it and gives it back through setEmptyViewDirect.
 */
public interface EmptyViewSupport {

	void setEmptyView(View emptyView);

	void setEmptyViewDirect(View emptyView);
}
