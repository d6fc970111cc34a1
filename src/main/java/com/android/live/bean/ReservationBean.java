/*
 * Holds one reservation: a program name, epg info, start and end times as Long values, a title
 * name, and the ints typeID and programeID. The getters for program name, epg info and title
 * return "" in place of null, while the Long time getters can return null.
 */
package com.android.live.bean;

public class ReservationBean {
    /**
     * The fields are package-private, so code in the same package can read and write them
     * directly, which skips the null-to-"" step in the getters.
     */
    Long EndTime;
    String EpgInfo;
    /**
     * StartTime and EndTime are boxed Long values, so unboxing a null one to a long throws
     * NullPointerException; check both before arithmetic such as EndTime - StartTime.
     */
    Long StartTime;
    String TitleName;
    int programeID;
    /**
     * The "" default is always overwritten by the only constructor, so a null argument still ends
     * up here; getProgramName handles that case.
     */
    String programName = "";
    int typeID;


    /**
     * The argument order differs from the field order: the times come start then end, and typeID
     * comes before programeID.
     */
    public ReservationBean(String programName, String epgInfo, Long startTime, Long endTime, String titleName, int typeID, int programeID) {
        this.programName = programName;
        this.EpgInfo = epgInfo;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.TitleName = titleName;
        this.typeID = typeID;
        this.programeID = programeID;
    }

    public Long getEndTime() {
        return this.EndTime;
    }

    public String getEpgInfo() {
        String epgInfo = this.EpgInfo;
        if (epgInfo == null) {
            epgInfo = "";
        }
        return epgInfo;
    }

    public String getProgramName() {
        String programName = this.programName;
        return programName == null ? "" : programName;
    }

    public int getProgrameID() {
        return this.programeID;
    }

    public Long getStartTime() {
        return this.StartTime;
    }

    public String getTitleName() {
        String titleName = this.TitleName;
        return titleName == null ? "" : titleName;
    }

    public int getTypeID() {
        return this.typeID;
    }

    public void setEndTime(Long endTime) {
        this.EndTime = endTime;
    }

    public void setEpgInfo(String epgInfo) {
        this.EpgInfo = epgInfo;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgrameID(int programeID) {
        this.programeID = programeID;
    }

    public void setStartTime(Long startTime) {
        this.StartTime = startTime;
    }

    public void setTitleName(String titleName) {
        this.TitleName = titleName;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }
}
