/*
 * Hospital record that Gson fills. A branch is the same type nested in hospitalBranchList, and
 * getLevelTag joins three rating parts into one label.
 */
package com.evlanex.YinTongJinRong.http.response;

import java.util.List;

/**
 * 医院（或其分院）。distance 为到当前位置的米数。
 */
public class HospitalBean {

    String hospitalCode;
    String hospitalName;
    String name;
    String hospitalBranchCode;
    /**
     * Branches use this same class, so a branch could itself have branches.
     */
    List<HospitalBean> hospitalBranchList;
    String hospitalPrincipalPhone;
    String address;
    /**
     * A long count of metres; it stays 0 when the reply leaves it out.
     */
    long distance;
    String showPicture;
    String level;
    String grade;
    String organizeName;
    List<String> tagNameList;
    List<String> tagList;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getName() {
        return name;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
    }

    public List<HospitalBean> getHospitalBranchList() {
        return hospitalBranchList;
    }

    public String getHospitalPrincipalPhone() {
        return hospitalPrincipalPhone;
    }

    public String getAddress() {
        return address;
    }

    public long getDistance() {
        return distance;
    }

    public String getShowPicture() {
        return showPicture;
    }

    /** Level, grade and organize name joined with no separator; a missing one counts as empty. */
    public String getLevelTag() {
        // Example: level "A", grade "B" and no organize name give "AB". All three missing give an
        // empty string, never null.
        return (level == null ? "" : level) + (grade == null ? "" : grade) + (organizeName == null ? "" : organizeName);
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
