/*
 * Public-field role record whose isSelect starts as false explicitly.
 */
package com.prilaren.ug.models;

public class GradeData {
    public boolean isSelect = false;
    public String rolename;
    public String roleid;
}
