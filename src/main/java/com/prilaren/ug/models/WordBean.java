/*
 * Pairs a src string with its bewrite text through plain getters and setters; both fields are
 * package-visible.
 */
package com.prilaren.ug.models;

public class WordBean {
    String src;
    String bewrite;

    public String getBewrite() {
        return bewrite;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
