/*
 * Carries the pricing terms attached to one call: whether the customer may overdraw and by how
 * much, the first-segment lengths and amounts for each side, per-minute payment and income, and a
 * discount. It has no logic, and every value is read back exactly as it was set. CallBean stores
 * an instance as a serialized blob column, so this class's field layout is part of what saved rows
 * depend on.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Must stay Serializable because CallBean's SERIALIZABLE column writes it with Java serialization.
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and blobs stored earlier then fail to deserialize.
 */
public class CallPrice  implements Serializable{

    /**本次通话用户是否允许透支**/
    private boolean canLackMoney;
    /**
     * 倾诉者首次通话时长
     */
    private int customerInitiateTime;
    /**
     * 医生首次通话时长
     */
    private int doctorInitiateTime;
    /**
     * 倾诉者首次通话金额
     */
    private float initiatePayment;
    /**
     * 医生首次通话收益
     */
    private float initiateIncome;
    /**
     * 倾诉者每分钟消费
     */
    private float paymentPerMin;
    /**
     * 医生每分钟收益
     */
    private float incomePerMin;
    /**
     * 折扣
     */
    private float discount;
    /**
     * 若可以透支,则可以透支的金额
     */
    private int lackedMoney;

    public int getCustomerInitiateTime() {
        return customerInitiateTime;
    }

    public void setCustomerInitiateTime(int customerInitiateTime) {
        this.customerInitiateTime = customerInitiateTime;
    }

    public float getInitiatePayment() {
        return initiatePayment;
    }

    public void setInitiatePayment(float initiatePayment) {
        this.initiatePayment = initiatePayment;
    }

    public float getPaymentPerMin() {
        return paymentPerMin;
    }

    public void setPaymentPerMin(float paymentPerMin) {
        this.paymentPerMin = paymentPerMin;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getDoctorInitiateTime() {
        return doctorInitiateTime;
    }

    public void setDoctorInitiateTime(int doctorInitiateTime) {
        this.doctorInitiateTime = doctorInitiateTime;
    }

    public float getInitiateIncome() {
        return initiateIncome;
    }

    public void setInitiateIncome(float initiateIncome) {
        this.initiateIncome = initiateIncome;
    }

    public float getIncomePerMin() {
        return incomePerMin;
    }

    public void setIncomePerMin(float incomePerMin) {
        this.incomePerMin = incomePerMin;
    }

    /**
     * The field defaults to false, so when its source omits the value, overdraft is off.
     */
    public boolean isCanLackMoney() {
        return canLackMoney;
    }

    public void setCanLackMoney(boolean canLackMoney) {
        this.canLackMoney = canLackMoney;
    }

    /**
     * This is an int while the other amounts here are floats, so setLackedMoney accepts whole
     * numbers only.
     */
    public int getLackedMoney() {
        return lackedMoney;
    }

    public void setLackedMoney(int lackedMoney) {
        this.lackedMoney = lackedMoney;
    }

    @Override
    public String toString() {
        // Prints all nine fields; CallBean.toString embeds this output.
        return "CallPrice{" +
                "canLackMoney=" + canLackMoney +
                ", customerInitiateTime=" + customerInitiateTime +
                ", doctorInitiateTime=" + doctorInitiateTime +
                ", initiatePayment=" + initiatePayment +
                ", initiateIncome=" + initiateIncome +
                ", paymentPerMin=" + paymentPerMin +
                ", incomePerMin=" + incomePerMin +
                ", discount=" + discount +
                ", lackedMoney=" + lackedMoney+
                '}';
    }
}
