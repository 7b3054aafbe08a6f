/*
 * ViewPager with a TransitionEffect enum of twelve effect names and a setter that takes one; its
 * only constructor takes an AttributeSet, the form that layout inflation calls.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the chat's face panel. The chat sets the Standard effect, the pager's own plain
 * slide; no other transition is drawn.
 */
public class FaceViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
	}

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
	}
}
