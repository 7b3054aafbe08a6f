package com.prilaren.ug.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages move with one of a set of transition effects while they are swiped.
 * Standard is a plain slide.
 */
public class FaceViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
	}

	private TransitionEffect effect = TransitionEffect.Standard;

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				transform(page, position);
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
		requestLayout();
	}

	/** position is the page's offset from the centre in page widths: -1 left, 0 shown, 1 right. */
	private void transform(View page, float position) {
		float w = page.getWidth(), h = page.getHeight(), p = Math.max(-1, Math.min(1, position));
		page.setPivotX(w / 2);
		page.setPivotY(h / 2);
		page.setRotation(0);
		page.setRotationX(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationX(0);
		page.setAlpha(1);
		switch (effect) {
		case Tablet:
			page.setRotationY(30 * p);
			break;
		case CubeIn:
			page.setPivotX(p < 0 ? 0 : w);
			page.setRotationY(-90 * p);
			break;
		case CubeOut:
			page.setPivotX(p < 0 ? w : 0);
			page.setRotationY(90 * p);
			break;
		case FlipVertical:
		case FlipHorizontal:
			// Both halves turn in place; each page shows only while it faces the front.
			page.setTranslationX(-w * p);
			page.setAlpha(Math.abs(p) < 0.5f ? 1 : 0);
			if (effect == TransitionEffect.FlipVertical) {
				page.setRotationX(-180 * p);
			} else {
				page.setRotationY(180 * p);
			}
			break;
		case Stack:
			if (p > 0) {
				page.setTranslationX(-w * p);
			}
			break;
		case ZoomIn:
		case ZoomOut:
			float scale = effect == TransitionEffect.ZoomIn ? 1 - Math.abs(p) / 2 : 1 + Math.abs(p) / 2;
			page.setScaleX(scale);
			page.setScaleY(scale);
			break;
		case RotateUp:
			page.setPivotY(0);
			page.setRotation(-15 * p);
			break;
		case RotateDown:
			page.setPivotY(h);
			page.setRotation(15 * p);
			break;
		case Accordion:
			page.setPivotX(p < 0 ? 0 : w);
			page.setScaleX(1 - Math.abs(p));
			break;
		default:
			break;
		}
	}
}
