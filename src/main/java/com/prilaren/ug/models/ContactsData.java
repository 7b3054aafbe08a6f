/*
 * Plain mutable contact record with public fields. familys starts as an empty list, and newMsgNum
 * starts at zero.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class ContactsData {
    public String clientID;
    public String name;
    public String classAndGrade;
    public String avatarUr;
    public String mobilephone;
    public String date;
    public String groupID;
    public String newMsg;
    public String ID;
    public boolean isSelect;
    public int newMsgNum;
    public ArrayList<FamilysData> familys =new ArrayList<FamilysData>();
}
