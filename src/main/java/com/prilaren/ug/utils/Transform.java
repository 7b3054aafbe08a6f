package com.prilaren.ug.utils;

/**
 * 变换(如 DctTransform 的 8x8 DCT)的标记接口
 */
public interface Transform {
}
