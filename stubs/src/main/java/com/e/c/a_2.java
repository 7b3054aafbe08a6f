package com.e.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The obfuscated name (com.e.c.a) of NineOldAndroids' ViewHelper; hands on to the served
 * library: a setAlpha, b setPivotX, c setPivotY, g setScaleX, h setScaleY, i setTranslationX.
 */
public class a_2 {
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void b(View view, float pivotX) {
        ViewHelper.setPivotX(view, pivotX);
    }

    public static void c(View view, float pivotY) {
        ViewHelper.setPivotY(view, pivotY);
    }

    public static void g(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    public static void h(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }

    public static void i(View view, float translationX) {
        ViewHelper.setTranslationX(view, translationX);
    }
}
