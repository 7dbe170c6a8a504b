/*
 * Holds one step of a question flow as a list item. MultiItem keeps the item type given to the
 * constructor. The fields add the question's id, the id of the next question, and its text, level
 * and end marker, plus the standard department names linked to it. Unlike the other response
 * beans, every field has a setter, so a step can be built or changed in code.
 */
package com.evlanex.YinTongJinRong.http.response;

import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;

import java.util.List;

public class GuidanceBean extends MultiItem {


    public GuidanceBean(int itemType) {
        super(itemType);
    }

    //--问题id
    String patientQuestionId;
    String patientQuestionNextId;
    //--问题内容
    String patientQuestionContent;
    //--问题等级
    String patientQuestionLevel;
    //--是否结束
    String  patientQuestionIsEnd;

    List<String> standardDepartmentName;


    public List<String> getStandardDepartmentName() {
        return standardDepartmentName;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setStandardDepartmentName(List<String> standardDepartmentName) {
        this.standardDepartmentName = standardDepartmentName;
    }

    public String getPatientQuestionId() {
        return patientQuestionId;
    }

    public void setPatientQuestionId(String patientQuestionId) {
        this.patientQuestionId = patientQuestionId;
    }

    public String getPatientQuestionNextId() {
        return patientQuestionNextId;
    }

    public void setPatientQuestionNextId(String patientQuestionNextId) {
        this.patientQuestionNextId = patientQuestionNextId;
    }

    public String getPatientQuestionContent() {
        return patientQuestionContent;
    }

    public void setPatientQuestionContent(String patientQuestionContent) {
        this.patientQuestionContent = patientQuestionContent;
    }

    public String getPatientQuestionLevel() {
        return patientQuestionLevel;
    }

    public void setPatientQuestionLevel(String patientQuestionLevel) {
        this.patientQuestionLevel = patientQuestionLevel;
    }

    public String getPatientQuestionIsEnd() {
        return patientQuestionIsEnd;
    }

    public void setPatientQuestionIsEnd(String patientQuestionIsEnd) {
        this.patientQuestionIsEnd = patientQuestionIsEnd;
    }
}
