/*
 * Holds only a hospital's name and code, and is Serializable, so it can go through Java
 * serialization.
 */
package com.evlanex.YinTongJinRong.http.response;

import java.io.Serializable;

public class SimpleHospitalBean implements Serializable {

    String hospitalName;
    String hospitalCode;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }
}
