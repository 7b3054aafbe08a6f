package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's UMWeb: a link to share, with its title, text and picture. */
public class UMWeb {
    /**
     * Holds nothing, unlike Umeng's UMWeb.
     */
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
