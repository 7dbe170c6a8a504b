/*
 * Carries a registration summary: hospital, department, doctor, appointment date, time, address
 * and amount. Unlike the record beans, it is not Serializable, and it offers getters only.
 */
package com.evlanex.YinTongJinRong.http.response;

public class PreregisterBean {
    String  hospitalCode;
    String  hospitalName;
    String  departmentName;
    String  standardDepartmentName;
    String  doctorName;
    String  appointDate;
    String  seeTime;
    String  address;
    /**
     * The only numeric field, a double, so it needs formatting before display.
     */
    double amount;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public double getAmount() {
        return amount;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public String getAddress() {
        return address;
    }
}
