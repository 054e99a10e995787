/*
 * Holds a resume's recruit conditions as int codes and comma-joined code strings, each with a
 * display name, and reports every change through one optional hook. Each setter assigns its field
 * first and then calls changed with the field's name as a literal, so the hook reads the new
 * value. The hook is transient, so Java serialization and Gson leave it out, and a deserialized
 * copy has none until setOnValueUpdated is called again.
 */
package com.lorderel.api.data.JobData;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The recruit conditions of a resume. Codes are comma-joined ("3,7") with their names alongside
 * (the *N fields). Every setter tells [onValueUpdated] the field's name.
 */
public class JobConditionsData implements Serializable {
    private int role;
    /**
     * roleN and jobTypeN alone start as null; every other name and code string starts empty.
     */
    private String roleN;
    private int jobType;
    private String jobTypeN;
    private int fastOnJob;
    private String position0 = "";
    private String position0_des = "";
    private String duty = "";
    private String dutyN = "";
    private String city = "";
    private String cityN = "";
    private String trade = "";
    private String tradeN = "";
    private String worktime = "";
    private String worktimeN = "";
    private String vacation = "";
    private String vacationN = "";
    private int salaryType;
    private String salaryTypeN = "";
    private int salary0;
    private int salary1;
    private int dispatch;
    private String dispatchN = "";
    /** Date the job seeker can start, "yyyy/MM/dd". */
    private String expire = "";
    /** Days from hiring to starting, when no date is given. */
    private int hireToOnboard;
    /**
     * A Kotlin (String) -> Unit lambda fits this type. While it is null, changed does nothing.
     */
    private transient Function1<? super String, Unit> onValueUpdated;

    /**
     * Runs after every assignment. A hook that sets another field is called again for that field,
     * so a hook that sets the same field would recurse without end.
     */
    private void changed(String name) {
        if (onValueUpdated != null) onValueUpdated.invoke(name);
    }

    /**
     * Replaces any earlier hook; null turns notification off.
     */
    public void setOnValueUpdated(Function1<? super String, Unit> hook) { onValueUpdated = hook; }

    public int getRole() { return role; }
    /**
     * Setting a value equal to the old one still calls the hook, because no setter compares
     * values.
     */
    public void setRole(int v) { role = v; changed("role"); }
    public String getRoleN() { return roleN; }
    public void setRoleN(String v) { roleN = v; changed("roleN"); }
    public int getJobType() { return jobType; }
    public void setJobType(int v) { jobType = v; changed("jobType"); }
    public String getJobTypeN() { return jobTypeN; }
    public void setJobTypeN(String v) { jobTypeN = v; changed("jobTypeN"); }
    public int getFastOnJob() { return fastOnJob; }
    public void setFastOnJob(int v) { fastOnJob = v; changed("fastOnJob"); }
    public String getPosition0() { return position0; }
    /**
     * position0 and position0_des are reported under exactly those names, underscore included, and
     * hook code must match them.
     */
    public void setPosition0(String v) { position0 = v; changed("position0"); }
    public String getPosition0_des() { return position0_des; }
    public void setPosition0_des(String v) { position0_des = v; changed("position0_des"); }
    public String getDuty() { return duty; }
    public void setDuty(String v) { duty = v; changed("duty"); }
    public String getDutyN() { return dutyN; }
    public void setDutyN(String v) { dutyN = v; changed("dutyN"); }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; changed("city"); }
    public String getCityN() { return cityN; }
    public void setCityN(String v) { cityN = v; changed("cityN"); }
    public String getTrade() { return trade; }
    public void setTrade(String v) { trade = v; changed("trade"); }
    public String getTradeN() { return tradeN; }
    public void setTradeN(String v) { tradeN = v; changed("tradeN"); }
    public String getWorktime() { return worktime; }
    public void setWorktime(String v) { worktime = v; changed("worktime"); }
    public String getWorktimeN() { return worktimeN; }
    public void setWorktimeN(String v) { worktimeN = v; changed("worktimeN"); }
    public String getVacation() { return vacation; }
    public void setVacation(String v) { vacation = v; changed("vacation"); }
    public String getVacationN() { return vacationN; }
    public void setVacationN(String v) { vacationN = v; changed("vacationN"); }
    public int getSalaryType() { return salaryType; }
    public void setSalaryType(int v) { salaryType = v; changed("salaryType"); }
    public String getSalaryTypeN() { return salaryTypeN; }
    public void setSalaryTypeN(String v) { salaryTypeN = v; changed("salaryTypeN"); }
    public int getSalary0() { return salary0; }
    public void setSalary0(int v) { salary0 = v; changed("salary0"); }
    public int getSalary1() { return salary1; }
    public void setSalary1(int v) { salary1 = v; changed("salary1"); }
    public int getDispatch() { return dispatch; }
    public void setDispatch(int v) { dispatch = v; changed("dispatch"); }
    public String getDispatchN() { return dispatchN; }
    public void setDispatchN(String v) { dispatchN = v; changed("dispatchN"); }
    public String getExpire() { return expire; }
    /**
     * expire and hireToOnboard are set independently; setting one leaves the other as it was.
     */
    public void setExpire(String v) { expire = v; changed("expire"); }
    public int getHireToOnboard() { return hireToOnboard; }
    public void setHireToOnboard(int v) { hireToOnboard = v; changed("hireToOnboard"); }
}
