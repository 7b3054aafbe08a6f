package com.prilaren.ug.config;

/**
 * 偏好KEY常量类
 */
public class PrefKeys {
    /**
     * 首选项名称
     */
    public static final String prefsName = "sharedPrferences_UG";
    /**
     * 是否首次进入
     */
    public static final String firstInKey = "isFirstIn";
    /**
     * 是否登录
     */
    public static final String loginKey = "isLogin";
    /**
     * 是否完善信息
     */
    public static final String perfectInfoKey = "isPerfectIfo";
    /**
     * 角色
     */
    public static final String rolesKey = "roles";
    /**
     * 城市
     */
    public static final String cityKey = "city";
    /**
     * 区域
     */
    public static final String areaKey = "area";
    /**
     * 经度
     */
    public static final String longitudeKey = "longitude";
    /**
     * 纬度
     */
    public static final String latitudeKey = "latitude";
    /**
     * 地理编码
     */
    public static final String geocodeKey = "geocode";
    /**
     * 用户名
     */
    public static final String usernameKey = "username";
    /**
     * 密码
     */
    public static final String passwordKey = "password";
    /**
     * 卡序列号
     */
    public static final String cardSnKey = "cardSN";
    /**
     * 聊天标志
     */
    public static final String chatFlagKey = "chatFlag";
    /**
     * 联系人姓名
     */
    public static final String contactsNameKey = "contactsName";
    /**
     * 联系人电话
     */
    public static final String contactsPhoneKey = "contactsMobilePhone";
    /**
     * 联系人头像
     */
    public static final String contactsHeadImageKey = "contactsHeadImageUrl";
    /**
     * 位置信息
     */
    public static final String locationInfoKey = "locationinfo";

}
