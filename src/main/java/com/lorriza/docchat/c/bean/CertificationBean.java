/*
 * Holds one certification entry: five underscore-named text fields, a checked flag and a QR URL,
 * each with a plain getter and setter and no checks or derived values.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class CertificationBean implements Serializable  {

    /**
     * Field names keep their underscores. Anything that maps data to these fields by reflection on
     * field names will expect keys spelled the same way.
     */
    private String certification_title;
    private String certification_code;
    private String certification_for;
    private String certification_use;
    private String certification_phone;
    /**
     * The accessors follow the boolean bean pattern, isChecked() and setChecked(), instead of
     * repeating the field name. The flag starts as false.
     */
    private boolean isChecked;
    private String qrUrl;


    public String getCertification_title() {
        return certification_title;
    }

    public void setCertification_title(String certification_title) {
        this.certification_title = certification_title;
    }

    public String getCertification_code() {
        return certification_code;
    }

    public void setCertification_code(String certification_code) {
        this.certification_code = certification_code;
    }

    public String getCertification_for() {
        return certification_for;
    }

    public void setCertification_for(String certification_for) {
        this.certification_for = certification_for;
    }

    public String getCertification_use() {
        return certification_use;
    }

    public void setCertification_use(String certification_use) {
        this.certification_use = certification_use;
    }

    public String getCertification_phone() {
        return certification_phone;
    }

    public void setCertification_phone(String certification_phone) {
        this.certification_phone = certification_phone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * There is no "this." here because the parameter is named checked, which does not shadow the
     * field isChecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order.
        return "CertificationBean{" +
                "certification_title='" + certification_title + '\'' +
                ", certification_code='" + certification_code + '\'' +
                ", certification_for='" + certification_for + '\'' +
                ", certification_use='" + certification_use + '\'' +
                ", certification_phone='" + certification_phone + '\'' +
                ", isChecked=" + isChecked +
                ", qrUrl='" + qrUrl + '\'' +
                '}';
    }
}
