/*
 * Serializable entry in a class attendance list, holding an id, an isClock string and a name.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class ClassAttendance implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String isClock;
    public String uname;
    
}
