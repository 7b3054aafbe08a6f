/*
 * Plain mutable group record with public fields; its contact list starts empty, not null.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class ContactGroupData {
    public String roleid;
    public String rolename;
    public boolean isSelect;
    public int selectedNum;
    public int tolNum;
    public ArrayList<ContactsData> contactList =new ArrayList<ContactsData>();
}
