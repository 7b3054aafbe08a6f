/*
 * Public-field record of relationship and mobliePhone strings, listed under ContactsData.familys.
 */
package com.prilaren.ug.models;

public class FamilysData {
    public String relationship;
    public String mobliePhone;
}
