/*
 * Plain mutable resource record with public fields; resID defaults to zero.
 */
package com.prilaren.ug.models;

public class EduResEntity {
    public String resName;
    public String resUrl;
    public long resID;
    public String corpname;
    public String imgUrl;
}
