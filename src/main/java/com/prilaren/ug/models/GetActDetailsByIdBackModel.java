/*
 * Holds three String results for enroll, pay status and collect, each set and read unchecked.
 * Callers therefore compare text rather than booleans and must handle null before a value is set.
 */
package com.prilaren.ug.models;

public class GetActDetailsByIdBackModel {
    private String resultEnroll;//已报名的结果

    private String payStatus;//支付状态

    private String resultCollect;//已收藏的结果

    public String getResultEnroll() {
        return resultEnroll;
    }

    public void setResultEnroll(String resultEnroll) {
        this.resultEnroll = resultEnroll;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getResultCollect() {
        return resultCollect;
    }

    public void setResultCollect(String resultCollect) {
        this.resultCollect = resultCollect;
    }
}
