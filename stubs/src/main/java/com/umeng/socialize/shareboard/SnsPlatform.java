package com.umeng.socialize.shareboard;

/** Stand-in for the Umeng share SDK's SnsPlatform: one item of the share board. */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;

    public SnsPlatform(String showWord, String keyword) {
        mShowWord = showWord;
        mKeyword = keyword;
    }
}
