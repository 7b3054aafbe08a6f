/*
 * Carries one user's account, review, identity-document, contact, region, login and bookkeeping
 * values as private fields, each reached through a matching getter and setter that only reads or
 * writes that field. There is no validation, default or derived value. Every Integer and Date
 * field starts null, any setter accepts null, and no method reads another field. Callers fill and
 * read an instance field by field, in any order.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance whose every field
 * is null.
 */
public class User_users {
    private String user_id;//用户id

    private String user_username;//用户名

    private String user_mobile;//(登陆账号)手机号

    private String user_password;//登陆密码

    /**
     * Like every numeric field in this class, this is a boxed Integer. It is null until set, and
     * unboxing it into an int throws NullPointerException while it is null. The == operator
     * between two Integers compares objects, so compare values with equals or after intValue.
     */
    private Integer user_type;//用户类型


    private String user_deploy_name;//部署人名字

    private String user_deploy_focus_areas;//零售区域

    private String user_deploy_materia;//店内宣传物料

    private String user_deploy_materia_img;//店内宣传物料图片


    private Integer user_status;//用户状态

    /**
     * Nothing links user_examine_status to user_examine_reason. Setting a new status leaves the
     * old reason in place, so a caller that changes the status clears or replaces the reason
     * itself.
     */
    private Integer user_examine_status;//审核状态

    private String user_examine_reason;//审核失败原因

    private String user_idnumber;//身份证号码

    private String user_realname;//真实名称

    private String user_idnum_positive;//身份证正照

    private String user_idnum_theotherside;//身份证反照

    private String user_bus_licence;//营业执照

    private String user_org_certificate;//组织机构代码证

    private String user_bus_card;

    private Integer user_bank_status;//银行卡认证


    private String user_head;//用户头像

    private String user_tel;//联系电话

    private String user_email;//邮箱地址

    private String user_other_contact;//其它联系方式


    private String user_question;//问题

    private String user_answer;//答案


    /**
     * The region ids are Strings rather than Integers, so they are compared with equals. Nothing
     * here checks that area_id lies inside city_id or that city_id lies inside province_id.
     */
    private String province_id;//省

    private String city_id;//市

    private String area_id;//区

    private String user_address;//详细地址


    /**
     * No method shifts the recent login values into user_lastloginip and user_lastlogintime. A
     * caller recording a new login copies the old pair across before overwriting these, or the
     * previous values are gone.
     */
    private String user_loginip;//最近登陆IP

    private Date user_logintime;//最近登陆时间

    /**
     * This starts null, so on a fresh instance setUser_logincount(getUser_logincount() + 1) fails
     * with NullPointerException during unboxing. After setUser_logincount(0), the same call stores
     * 1.
     */
    private Integer user_logincount;//登陆次数

    private String user_lastloginip;//上次登陆IP

    private Date user_lastlogintime;//上次登陆时间


    /**
     * Stored without range checks. Integer arithmetic done by a caller wraps, for example
     * 2147483647 + 1 gives -2147483648, and the setter stores that value as is.
     */
    private Integer user_integral;//积分
    private Integer user_sex;
    private String user_nickname;

    private String user_personality_sign;
    /**
     * This is only stored. No method here hides or skips the record when deleteflag is set, so
     * code that lists users tests it itself.
     */
    private Integer deleteflag;

    /**
     * This class stamps neither updateTime nor createTime, so both stay null until a caller sets
     * them.
     */
    private Date updateTime;

    private Date createTime;

    private Integer is_shop;

    public Integer getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(Integer user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_personality_sign() {
        return user_personality_sign;
    }

    public void setUser_personality_sign(String user_personality_sign) {
        this.user_personality_sign = user_personality_sign;
    }

    /**
     * Writes the same field as setUser_deploy_materiaImg. Under JavaBeans naming, only this setter
     * pairs with getUser_deploy_materia_img as property user_deploy_materia_img. The other setter
     * forms a separate write-only property, user_deploy_materiaImg, so bean-based copying by
     * property name goes through this one.
     */
    public void setUser_deploy_materia_img(String user_deploy_materia_img) {
        this.user_deploy_materia_img = user_deploy_materia_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public String getUser_deploy_name() {
        return user_deploy_name;
    }

    public void setUser_deploy_name(String user_deploy_name) {
        this.user_deploy_name = user_deploy_name;
    }

    public String getUser_deploy_materia_img() {
        return user_deploy_materia_img;
    }

    /**
     * Stores into user_deploy_materia_img just as setUser_deploy_materia_img does. A change to how
     * that field is written must be made in both setters to keep them in agreement.
     */
    public void setUser_deploy_materiaImg(String user_deploy_materia_img) {
        this.user_deploy_materia_img = user_deploy_materia_img;
    }

    public String getUser_deploy_focus_areas() {
        return user_deploy_focus_areas;
    }

    public void setUser_deploy_focus_areas(String user_deploy_focus_areas) {
        this.user_deploy_focus_areas = user_deploy_focus_areas;
    }

    public Integer getUser_status() {
        return user_status;
    }

    public void setUser_status(Integer user_status) {
        this.user_status = user_status;
    }

    public Integer getUser_examine_status() {
        return user_examine_status;
    }

    public void setUser_examine_status(Integer user_examine_status) {
        this.user_examine_status = user_examine_status;
    }

    public String getUser_examine_reason() {
        return user_examine_reason;
    }

    public void setUser_examine_reason(String user_examine_reason) {
        this.user_examine_reason = user_examine_reason;
    }

    public String getUser_idnumber() {
        return user_idnumber;
    }

    public void setUser_idnumber(String user_idnumber) {
        this.user_idnumber = user_idnumber;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getUser_idnum_positive() {
        return user_idnum_positive;
    }

    public void setUser_idnum_positive(String user_idnum_positive) {
        this.user_idnum_positive = user_idnum_positive;
    }

    public String getUser_idnum_theotherside() {
        return user_idnum_theotherside;
    }

    public void setUser_idnum_theotherside(String user_idnum_theotherside) {
        this.user_idnum_theotherside = user_idnum_theotherside;
    }

    public String getUser_bus_licence() {
        return user_bus_licence;
    }

    public void setUser_bus_licence(String user_bus_licence) {
        this.user_bus_licence = user_bus_licence;
    }

    public String getUser_org_certificate() {
        return user_org_certificate;
    }

    public void setUser_org_certificate(String user_org_certificate) {
        this.user_org_certificate = user_org_certificate;
    }

    public String getUser_bus_card() {
        return user_bus_card;
    }

    public void setUser_bus_card(String user_bus_card) {
        this.user_bus_card = user_bus_card;
    }

    public Integer getUser_bank_status() {
        return user_bank_status;
    }

    public void setUser_bank_status(Integer user_bank_status) {
        this.user_bank_status = user_bank_status;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_other_contact() {
        return user_other_contact;
    }

    public void setUser_other_contact(String user_other_contact) {
        this.user_other_contact = user_other_contact;
    }

    public String getUser_question() {
        return user_question;
    }

    public void setUser_question(String user_question) {
        this.user_question = user_question;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_loginip() {
        return user_loginip;
    }

    public void setUser_loginip(String user_loginip) {
        this.user_loginip = user_loginip;
    }

    /**
     * Returns the stored Date object itself rather than a copy, so a caller that calls setTime on
     * the result changes this user's recorded login time.
     */
    public Date getUser_logintime() {
        return user_logintime;
    }

    public void setUser_logintime(Date user_logintime) {
        this.user_logintime = user_logintime;
    }

    /**
     * May return null on an instance whose count was never set, and unboxing that result into an
     * int then throws.
     */
    public Integer getUser_logincount() {
        return user_logincount;
    }

    public void setUser_logincount(Integer user_logincount) {
        this.user_logincount = user_logincount;
    }

    public String getUser_lastloginip() {
        return user_lastloginip;
    }

    public void setUser_lastloginip(String user_lastloginip) {
        this.user_lastloginip = user_lastloginip;
    }

    public Date getUser_lastlogintime() {
        return user_lastlogintime;
    }

    public void setUser_lastlogintime(Date user_lastlogintime) {
        this.user_lastlogintime = user_lastlogintime;
    }

    public Integer getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(Integer user_integral) {
        this.user_integral = user_integral;
    }

    /**
     * Returns null when never set, so a check like getDeleteflag() == 1 throws
     * NullPointerException on such an instance.
     */
    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date object, not a copy, so later changes to that object show through
     * getCreateTime.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUser_deploy_materia() {
        return user_deploy_materia;
    }

    public void setUser_deploy_materia(String user_deploy_materia) {
        this.user_deploy_materia = user_deploy_materia;
    }

    public Integer getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(Integer is_shop) {
        this.is_shop = is_shop;
    }
}
