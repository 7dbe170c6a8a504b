/*
 * Patient record that Gson fills from replies and that travels between screens as a Parcelable.
 * Several attributes come as a code plus a display name: ID type, relation, profession and marital
 * status. writeToParcel and the Parcel constructor must list all twenty fields in the same order
 * and with the same types, or the values shift into the wrong fields.
 */
package com.evlanex.YinTongJinRong.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊人。sex 为显示文字（男/女），relation "01" 为本人，needAdd 为 1 时资料待完善。
 */
public class PatientBean implements Parcelable {

    /**
     * Package-private fields with no setters, set only by Gson or by the Parcel constructor.
     */
    int id;
    String realName;
    String sex;
    String idNo;
    /**
     * The code, with idTypeName as its display name; the same pattern holds for relation,
     * profession and marital status below.
     */
    String idType;
    String idTypeName;
    String nationName;
    String birthDay;
    /**
     * "01" means the patient is the user, while relationName holds the label to show.
     */
    String relation;
    String relationName;
    String contactPhone;
    String province;
    String city;
    String area;
    String contactAddress;
    String profession;
    String professionName;
    String maritalStatus;
    String maritalStatusName;
    /**
     * An int flag; only the value 1 has a stated meaning.
     */
    int needAdd;

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdTypeName() {
        return idTypeName;
    }

    public String getNationName() {
        return nationName;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public int getNeedAdd() {
        return needAdd;
    }

    /**
     * Reads id and then eighteen strings from realName to maritalStatusName, with needAdd last as
     * an int. A field added in only one place shifts every later value.
     */
    protected PatientBean(Parcel in) {
        id = in.readInt();
        realName = in.readString();
        sex = in.readString();
        idNo = in.readString();
        idType = in.readString();
        idTypeName = in.readString();
        nationName = in.readString();
        birthDay = in.readString();
        relation = in.readString();
        relationName = in.readString();
        contactPhone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        contactAddress = in.readString();
        profession = in.readString();
        professionName = in.readString();
        maritalStatus = in.readString();
        maritalStatusName = in.readString();
        needAdd = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(idNo);
        dest.writeString(idType);
        dest.writeString(idTypeName);
        dest.writeString(nationName);
        dest.writeString(birthDay);
        dest.writeString(relation);
        dest.writeString(relationName);
        dest.writeString(contactPhone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(contactAddress);
        dest.writeString(profession);
        dest.writeString(professionName);
        dest.writeString(maritalStatus);
        dest.writeString(maritalStatusName);
        dest.writeInt(needAdd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild patients from a Parcel and to make typed arrays.
     */
    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel in) {
            return new PatientBean(in);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };
}
