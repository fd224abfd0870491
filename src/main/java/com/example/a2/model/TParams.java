/*
 * Mutable key-value row of pKey, pValue and remark with unchecked getters and setters, all null
 * until set. The accessors keep the lowercase p, as in getpKey.
 */
package com.example.a2.model;

public class TParams {
    private String pKey;
    private String pValue;
    private String remark;

    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public String getpValue() {
        return pValue;
    }

    public void setpValue(String pValue) {
        this.pValue = pValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
