package com.prilaren.ug.models;

/**
 * All fields are public. id reads 0 and the strings read null until assigned.
 */
public class DataCache {
    /* 数据id，外键关联*/
    public int id;
    /* 数据url*/
    public String url;
    /* 数据params*/
    public String params;
    /* 数据内容*/
    public String datastr;
}
