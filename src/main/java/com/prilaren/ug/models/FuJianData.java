/*
 * Public-field record of four Strings, including size; all read null until set.
 */
package com.prilaren.ug.models;

public class FuJianData {
    public String name;
    public String url;
    public String size;
    public String id;
}
