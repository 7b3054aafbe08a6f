/*
 * Collects ClassAttendance entries together with result fields and the clocked and unclocked
 * totals, which are kept as strings.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class ClassAttendances {
    public ArrayList<ClassAttendance> classAttendanceList;
    public int resultcwa;
    public String resulttime;
    public String sumHaveClock;
    public String sumNoClock;
    
}
