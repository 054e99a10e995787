/*
 * Reads the answer of a resume save through getters only, with no setters.
 */
package com.lorderel.api.data.JobData;

import java.io.Serializable;
import java.util.ArrayList;

/** Answer of a resume save: whether it worked, the server's message and the resume's steps. */
public class ResumeStatusResult implements Serializable {
    private Boolean status;
    private String message = "";
    private ArrayList<ResumeStep> resumeStep;

    public Boolean getStatus() { return status; }
    /**
     * A null status counts as false here, while getStatus still returns the null.
     */
    public boolean isStatus() { return Boolean.TRUE.equals(status); }
    public String getMessage() { return message; }
    public ArrayList<ResumeStep> getResumeStep() { return resumeStep; }
}
