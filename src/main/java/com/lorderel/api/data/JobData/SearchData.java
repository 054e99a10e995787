/*
 * Holds the job-search criteria a screen edits and reports each top-level change through one hook.
 * Every setter stores its value, then passes the criterion's name to onValueUpdated through
 * changed, so a listener can tell which filter moved. The hook is transient, so copy and
 * serialization never carry it. The extra filters sit in the nested AdvancedData, whose public
 * fields change without any notice. toJSONObject in SearchDataJson turns the stored values into
 * request parameters and skips the defaults set here.
 */
package com.lorderel.api.data.JobData;

import com.google.gson.Gson;
import com.lorderel.api.data.JobPost.BaseMenuType;
import com.lorderel.api.data.JobPost.BaseOptionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The criteria of a job search. Every setter of a top-level criterion tells [onValueUpdated] the
 * criterion's name, so a screen can recount the matching jobs.
 */
public class SearchData implements Serializable {

    /** The filters of the "more conditions" page; an item with no 0 means "no preference". */
    public static class AdvancedData implements Serializable {
        /**
         * Empty by default, so toJSONObject leaves sr0 and sr1 out until a range is typed.
         */
        public String salaryRangeStart = "";
        public String salaryRangeEnd = "";
        /**
         * Null means no salary type is chosen, and toJSONObject then sends no st key.
         */
        public BaseMenuType salaryData;
        /**
         * Unlike the top-level lists, these start null. toJSONObject reads null as an empty list,
         * so the key is simply left out.
         */
        public ArrayList<BaseMenuType> workTimeTypeList;
        public ArrayList<BaseMenuType> experienceTypeList;
        public ArrayList<BaseMenuType> langList;
        public ArrayList<BaseMenuType> characterList;
        public ArrayList<BaseMenuType> vacationTypeList;
        public ArrayList<BaseMenuType> educationTypeList;
        public ArrayList<BaseOptionType> majorList;
    }

    private String keyword = "";
    /**
     * Zero is the unset value: toJSONObject sends role only for a non-zero type.
     */
    private int type;
    private ArrayList<BaseOptionType> areaList = new ArrayList<>();
    private int workAreaCount;
    private String workToMRTDistance = "";
    private ArrayList<BaseOptionType> dutyList = new ArrayList<>();
    private ArrayList<BaseOptionType> tradeList = new ArrayList<>();
    private List<SearchRecommendHotkey> searchRecommendHotkeyList = new ArrayList<>();
    private List<SearchRecommendLocation> searchRecommendLocations = new ArrayList<>();
    /**
     * The quick-job date and time bounds start null and are sent only once they hold non-empty
     * text.
     */
    private String fastOnJobSDate;
    private String fastOnJobEDate;
    private String fastOnJobSTime;
    private String fastOnJobETime;
    private ArrayList<BaseMenuType> fastOnJobSalaryType = new ArrayList<>();
    private ArrayList<BaseMenuType> salaryItem = new ArrayList<>();
    /** Update period of the jobs ("-1": any). */
    private String xjt = "-1";
    private ArrayList<BaseMenuType> otherFilterType = new ArrayList<>();
    /**
     * Not null after construction unless setAdvancedData stores null, in which case toJSONObject
     * skips every advanced key.
     */
    private AdvancedData advancedData = new AdvancedData();
    /**
     * Transient, so Java serialization and the Gson round trip in copy both skip it. A copy or a
     * deserialized instance starts with no hook, and changed does nothing until one is set.
     */
    private transient Function1<? super String, Unit> onValueUpdated;

    private void changed(String name) {
        if (onValueUpdated != null) onValueUpdated.invoke(name);
    }

    /** A deep copy without the update hook. */
    public SearchData copy() {
        // Writing to JSON and reading it back builds new lists and a new AdvancedData, so editing
        // the copy leaves this instance untouched. Gson fills fields directly, so no setter runs
        // and no hook fires while copying.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), SearchData.class);
    }

    public Function1<? super String, Unit> getOnValueUpdated() { return onValueUpdated; }
    /**
     * Setting the hook does not fire it. A Java lambda must return Unit.INSTANCE, while a Kotlin
     * (String) -> Unit lambda fits as it is.
     */
    public void setOnValueUpdated(Function1<? super String, Unit> hook) { onValueUpdated = hook; }

    public String getKeyword() { return keyword; }
    /**
     * Each setter assigns before notifying, so the hook already reads the new value. An equal
     * value still notifies: setKeyword with the current keyword calls the hook with "keyword".
     */
    public void setKeyword(String v) { keyword = v; changed("keyword"); }
    public int getType() { return type; }
    public void setType(int v) { type = v; changed("type"); }
    /**
     * Returns the live list. Adding to it changes the criteria without calling the hook, so a
     * caller that needs a recount must pass a list to the setter.
     */
    public ArrayList<BaseOptionType> getAreaList() { return areaList; }
    public void setAreaList(ArrayList<BaseOptionType> v) { areaList = v; changed("areaList"); }
    public int getWorkAreaCount() { return workAreaCount; }
    public void setWorkAreaCount(int v) { workAreaCount = v; changed("workAreaCount"); }
    public String getWorkToMRTDistance() { return workToMRTDistance; }
    public void setWorkToMRTDistance(String v) { workToMRTDistance = v; changed("workToMRTDistance"); }
    public ArrayList<BaseOptionType> getDutyList() { return dutyList; }
    public void setDutyList(ArrayList<BaseOptionType> v) { dutyList = v; changed("dutyList"); }
    public ArrayList<BaseOptionType> getTradeList() { return tradeList; }
    public void setTradeList(ArrayList<BaseOptionType> v) { tradeList = v; changed("tradeList"); }
    public List<SearchRecommendHotkey> getSearchRecommendHotkeyList() { return searchRecommendHotkeyList; }
    public void setSearchRecommendHotkeyList(List<SearchRecommendHotkey> v) { searchRecommendHotkeyList = v; changed("searchRecommendHotkeyList"); }
    public List<SearchRecommendLocation> getSearchRecommendLocations() { return searchRecommendLocations; }
    public void setSearchRecommendLocations(List<SearchRecommendLocation> v) { searchRecommendLocations = v; changed("searchRecommendLocations"); }
    public String getFastOnJobSDate() { return fastOnJobSDate; }
    public void setFastOnJobSDate(String v) { fastOnJobSDate = v; changed("fastOnJobSDate"); }
    public String getFastOnJobEDate() { return fastOnJobEDate; }
    public void setFastOnJobEDate(String v) { fastOnJobEDate = v; changed("fastOnJobEDate"); }
    public String getFastOnJobSTime() { return fastOnJobSTime; }
    public void setFastOnJobSTime(String v) { fastOnJobSTime = v; changed("fastOnJobSTime"); }
    public String getFastOnJobETime() { return fastOnJobETime; }
    public void setFastOnJobETime(String v) { fastOnJobETime = v; changed("fastOnJobETime"); }
    public ArrayList<BaseMenuType> getFastOnJobSalaryType() { return fastOnJobSalaryType; }
    public void setFastOnJobSalaryType(ArrayList<BaseMenuType> v) { fastOnJobSalaryType = v; changed("fastOnJobSalaryType"); }
    public ArrayList<BaseMenuType> getSalaryItem() { return salaryItem; }
    public void setSalaryItem(ArrayList<BaseMenuType> v) { salaryItem = v; changed("salaryItem"); }
    public String getXjt() { return xjt; }
    public void setXjt(String v) { xjt = v; changed("xjt"); }
    public ArrayList<BaseMenuType> getOtherFilterType() { return otherFilterType; }
    public void setOtherFilterType(ArrayList<BaseMenuType> v) { otherFilterType = v; changed("otherFilterType"); }
    public AdvancedData getAdvancedData() { return advancedData; }
    /**
     * Only replacing the whole AdvancedData notifies; writing its public fields does not.
     */
    public void setAdvancedData(AdvancedData v) { advancedData = v; changed("advancedData"); }
}
