/*
 * Fixes HttpObject's type argument to MemTradesDetail and defines that detail record. The record
 * holds a title/value pair, a creation time, a group of certification_* strings, a checked flag
 * and a QR URL string. MemTradesDetail is static, so its instances stand alone without a
 * MemberShipTrades. Unlike the other nested beans in this package, it does not implement
 * Serializable. Its accessors only copy values in and out, and toString prints all ten fields.
 */
package com.lorriza.docchat.c.bean;

/**
 * Because the type argument is written in the class declaration, reflection on this class's
 * generic superclass yields MemTradesDetail rather than an unresolved type variable.
 */
public class MemberShipTrades extends HttpObject<MemberShipTrades.MemTradesDetail>{

    /**
     * Not marked Serializable, so passing an instance through Java serialization throws
     * NotSerializableException.
     */
    public static class MemTradesDetail{
        private String title;
        private String value;
        /**
         * Stays 0 until it is set or filled from input.
         */
        private long createdAt;
        /**
         * The certification_* fields keep snake_case, so when bound by field name they match keys
         * spelled exactly that way.
         */
        private String certification_title;
        private String certification_code;
        private String certification_for;
        private String certification_use;
        private String certification_phone;
        /**
         * Defaults to false. setChecked changes only this object and nothing else in the record.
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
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

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getQrUrl() {
            return qrUrl;
        }

        public void setQrUrl(String qrUrl) {
            this.qrUrl = qrUrl;
        }

        /**
         * Null strings print inside quotes, so a missing QR URL shows as qrUrl='null'.
         */
        @Override
        public String toString() {
            return "MemTradesDetail{" +
                    "title='" + title + '\'' +
                    ", value='" + value + '\'' +
                    ", createdAt=" + createdAt +
                    ", certification_title='" + certification_title + '\'' +
                    ", certification_code='" + certification_code + '\'' +
                    ", certification_for='" + certification_for + '\'' +
                    ", certification_use='" + certification_use + '\'' +
                    ", certification_phone='" + certification_phone + '\'' +
                    ", isChecked=" + isChecked +
                    ", qrUrl='" + qrUrl + '\'' +
                    '}';
        }
    }
}
