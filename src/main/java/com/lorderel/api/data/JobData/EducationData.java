/*
 * Carries a resume's schools and wanted internship times, with non-null starting values: an empty
 * list and empty strings. practice holds codes and practiceN their names. The setter stores the
 * given list itself, so later changes to that list show here, and passing null makes the field
 * null.
 */
package com.lorderel.api.data.JobData;

import com.lorderel.api.data.JobPost.EducationInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** The education of a resume: its schools and the internship times wanted (codes and names). */
public class EducationData implements Serializable {
    private ArrayList<EducationInfo> detailEducation = new ArrayList<>();
    private String practice = "";
    private String practiceN = "";

    public ArrayList<EducationInfo> getDetailEducation() { return detailEducation; }
    public void setDetailEducation(ArrayList<EducationInfo> v) { detailEducation = v; }
    public String getPractice() { return practice; }
    public void setPractice(String v) { practice = v; }
    public String getPracticeN() { return practiceN; }
    public void setPracticeN(String v) { practiceN = v; }
}
