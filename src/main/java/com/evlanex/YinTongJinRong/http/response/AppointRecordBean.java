/*
 * Holds one appointment record: hospital, department, doctor, patient, visit time, fee, and order
 * and payment identifiers. Every field is package-private, and remainTime is the only one with a
 * setter. Implementing Serializable lets the whole record go through Java serialization. With no
 * serialVersionUID declared, the id is computed from the class shape, so adding or removing fields
 * stops older serialized copies from being read.
 */
package com.evlanex.YinTongJinRong.http.response;

import java.io.Serializable;

public class AppointRecordBean implements  Serializable{
    int id;
    String appointDate;
    String  seeTime;
    String   hospitalBranchName;
    String   departmentName;
    String   standardDepartmentName;
    int  orderStatus;
    String  patientName;
    String  registrationNo;
    String  address;
    /**
     * Held as a double, so arithmetic can show binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Format the value before displaying it.
     */
    double  registeredFeeAmount;
    String  doctorName;
    /**
     * A long with no unit fixed in this class. It can be changed after construction, unlike
     * deadLineAt, which is a read-only String.
     */
    long remainTime;

    String  hospitalCode;
    String  hospitalBranchCode;
    String  hospitalName;
    //支付订单号
    String  payNo;
    //--挂号单号
    String  sourceNumber;
    //--下单时间
    String  orderAt;
    //--用户id
    String patientId;
    //--支付后倒计时的到期时间
    String deadLineAt;

    /**
     * Returns the raw string unparsed, so its date format is whatever was stored.
     */
    public String getDeadLineAt() {
        return deadLineAt;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getId() {
        return id;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public String getHospitalBranchName() {
        return hospitalBranchName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getAddress() {
        return address;
    }

    public double getRegisteredFeeAmount() {
        return registeredFeeAmount;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }
}
