/*
 * Carries a resume's work experience as ApiService.getCorpList returns it. experience is the code
 * of the total years and experienceN its text. The entry list starts empty, so a fresh object
 * yields a null list only if setDetailCorpList stores one.
 */
package com.lorderel.api.data.JobData;

import com.lorderel.api.data.JobPost.WorkDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** The work experience of a resume: total years (code and name) and the entries. */
public class WorkExperienceData implements Serializable {
    private int experience;
    private String experienceN = "";
    private ArrayList<WorkDetailInfo> detailCorpList = new ArrayList<>();

    public int getExperience() { return experience; }
    public void setExperience(int v) { experience = v; }
    public String getExperienceN() { return experienceN; }
    public void setExperienceN(String v) { experienceN = v; }
    public ArrayList<WorkDetailInfo> getDetailCorpList() { return detailCorpList; }
    public void setDetailCorpList(ArrayList<WorkDetailInfo> v) { detailCorpList = v; }
}
