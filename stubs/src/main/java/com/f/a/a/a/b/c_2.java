package com.f.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/** The obfuscated name (com.f.a.a.a.b.c) of Universal Image Loader's Md5FileNameGenerator. */
public class c_2 extends Md5FileNameGenerator {
}
