/*
 * Serializable summary of one course: id, name, image, price, free flag, location, time period and
 * applicable people, each behind a plain getter and setter. It shares courseId, courseName,
 * coursePrice, courseLocation and courseIsFree with CourseDetailBean under the same types, so
 * those values copy across directly.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class CourseListBean implements Serializable {
    private String courseTimePeriod;
    private String courseApplicablePeople;
    private int coursePrice;

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseApplicablePeople() {
        return courseApplicablePeople;
    }

    public void setCourseApplicablePeople(String courseApplicablePeople) {
        this.courseApplicablePeople = courseApplicablePeople;
    }

    public String getCourseTimePeriod() {
        return courseTimePeriod;
    }

    public void setCourseTimePeriod(String courseTimePeriod) {
        this.courseTimePeriod = courseTimePeriod;
    }

    public int getCourseIsFree() {
        return courseIsFree;
    }

    public void setCourseIsFree(int courseIsFree) {
        this.courseIsFree = courseIsFree;
    }

    public String getCourseLocation() {
        return courseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        this.courseLocation = courseLocation;
    }

    /**
     * course
     */

    private int courseId;
    /**
     * These fields are declared after the accessors above that read them, which Java permits
     * because field names resolve across the whole class body.
     */
    private String courseName;
    private String courseImg;
    private String courseLocation;
    private int courseIsFree;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
