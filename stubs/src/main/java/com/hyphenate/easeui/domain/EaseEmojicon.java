package com.hyphenate.easeui.domain;

/** Stand-in for EaseUI's EaseEmojicon, an emoji picture; the app's provider hands out none. */
public class EaseEmojicon {
}
