/*
 * Pairs one standard department, identified by hospital code, name and code, with the in-hospital
 * departments in detailList. Each nested Department repeats the standard name beside its own
 * in-hospital code and name.
 */
package com.evlanex.YinTongJinRong.http.response;

import java.util.List;

public class DepartmentBean {

    String  hospitalCode;
    String  standardDepartmentName;
    String  standardDepartmentCode;//--友医通科室id--别名

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }

    public String getStandardDepartmentCode() {
        return standardDepartmentCode;
    }

    List<Department> detailList;

    /**
     * Returns the stored list itself, not a copy, so any change the caller makes shows in this
     * bean.
     */
    public List<Department> getDetailList() {
        return detailList;
    }

    public static class Department{

        String   departmentCode;//--院内科室code
        String   standardDepartmentName;//--友医通科室
        String   departmentName;//--院内科室name

        public String getDepartmentCode() {
            return departmentCode;
        }

        public String getStandardDepartmentName() {
            return standardDepartmentName;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
