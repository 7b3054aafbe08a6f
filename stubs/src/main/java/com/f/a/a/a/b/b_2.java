package com.f.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/** The obfuscated name (com.f.a.a.a.b.b) of Universal Image Loader's HashCodeFileNameGenerator. */
public class b_2 extends HashCodeFileNameGenerator {
}
