/*
 * Describes one doctor: identity, title, photo URL, the hospital, branch and department, and
 * remainingNum as an int count. It is Serializable, so a whole doctor can pass through Java
 * serialization. It exposes getters only, so its values come from whatever fills the
 * package-private fields.
 */
package com.evlanex.YinTongJinRong.http.response;

import java.io.Serializable;

public class DoctorBean implements Serializable {

    String  introduction;//--简介
    String hospitalDepartmentCode;
    String hospitalDepartmentName;
    String  doctorName;
    String  professionTitle;
    String  doctorId;
    /**
     * Kept separate from introduction. Both are plain strings, and neither getter falls back to
     * the other.
     */
    String description;
    String  imgUrl;
    int  remainingNum;
    String hospitalCode;
    String hospitalName;
    String  hospitalBranchCode;

    public String getIntroduction() {
        return introduction;
    }

    public String getHospitalDepartmentCode() {
        return hospitalDepartmentCode;
    }

    public String getHospitalDepartmentName() {
        return hospitalDepartmentName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfessionTitle() {
        return professionTitle;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getRemainingNum() {
        return remainingNum;
    }
}
