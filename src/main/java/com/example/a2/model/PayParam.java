/*
 * Holds six payment values as strings: errMsg, prepay_id, nonceStr, timeStamp, pack and sign. The
 * pack field has plain getPack and setPack accessors, so a serializer keyed on property names
 * reports it as pack. prepay_id keeps its underscore in getPrepay_id. timeStamp is a string, so no
 * unit or numeric format is enforced.
 */
package com.example.a2.model;

public class PayParam {
    private String errMsg;
    private String prepay_id;
    private String nonceStr;
    private String timeStamp;
    private String pack;
    private String sign;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
