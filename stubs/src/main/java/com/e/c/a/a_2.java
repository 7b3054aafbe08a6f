package com.e.c.a;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * The obfuscated name (com.e.c.a.a) of NineOldAndroids' AnimatorProxy; its field a is the
 * library's NEEDS_PROXY (true only before Android 3.0, which lacks the view properties).
 */
public class a_2 {
    public static final boolean a = AnimatorProxy.NEEDS_PROXY;
}
