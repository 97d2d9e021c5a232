/*
 * Carries one employee's profile as mutable fields: identity and role, shop identifiers, map
 * settings, QR code settings, status strings and today, week and month totals. Each getter returns
 * its field as stored, except getIsClassLeader, which turns an empty value into "n". Nothing is
 * validated or derived, and no setter touches another field, so callers may fill the fields in any
 * order. Being Serializable, an instance can pass through standard Java serialization, which
 * writes every non-static, non-transient field declared here.
 */
package com.quavavex.jiumayi.bean;

import com.dioks.kdlibrary.utils.StringUtils;

import java.io.Serializable;

public class EmployeeProfile implements Serializable{
    private int classId;
    private String className;
    private int employeeId;
    private String employeeName;
    private String employeeRole;
    /**
     * The shop is identified twice, by this int id and by the string code below; they are set
     * separately and nothing here keeps them in step.
     */
    private int mobileShopId;
    private String mobileShopCode;
    private String geotableId;
    private String webAk;
    /**
     * Both radii are plain ints with no unit or range enforced here; a profile whose setters were
     * never called reports 0 for each.
     */
    private int searchRadius;
    private int mapRadius;
    /**
     * These two fields start with a capital letter, so their setters, whose parameters start
     * lowercase, can assign without this. and still reach the field.
     */
    private String QRcodeType;
    private String QRcodeUrl;
    private String updateSenderLocationStatus;
    private String receiveStatus;
    private String isClassLeader;
    /**
     * Each counter is 0 until its setter is called, and any int, including a negative one, is
     * stored as given.
     */
    private int totalToday;
    private int totalWeek;
    private int totalMonth;

    public int getTotalToday() {
        return totalToday;
    }

    public void setTotalToday(int totalToday) {
        this.totalToday = totalToday;
    }

    public int getTotalWeek() {
        return totalWeek;
    }

    public void setTotalWeek(int totalWeek) {
        this.totalWeek = totalWeek;
    }

    public int getTotalMonth() {
        return totalMonth;
    }

    public void setTotalMonth(int totalMonth) {
        this.totalMonth = totalMonth;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeRole() {
        return employeeRole;
    }

    public void setEmployeeRole(String employeeRole) {
        this.employeeRole = employeeRole;
    }

    public int getMobileShopId() {
        return mobileShopId;
    }

    public void setMobileShopId(int mobileShopId) {
        this.mobileShopId = mobileShopId;
    }

    public String getMobileShopCode() {
        return mobileShopCode;
    }

    public void setMobileShopCode(String mobileShopCode) {
        this.mobileShopCode = mobileShopCode;
    }

    public String getGeotableId() {
        return geotableId;
    }

    public void setGeotableId(String geotableId) {
        this.geotableId = geotableId;
    }

    public String getWebAk() {
        return webAk;
    }

    public void setWebAk(String webAk) {
        this.webAk = webAk;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }

    public int getMapRadius() {
        return mapRadius;
    }

    public void setMapRadius(int mapRadius) {
        this.mapRadius = mapRadius;
    }

    public String getQRcodeType() {
        return QRcodeType;
    }

    public void setQRcodeType(String qRcodeType) {
        QRcodeType = qRcodeType;
    }

    public String getQRcodeUrl() {
        return QRcodeUrl;
    }

    public void setQRcodeUrl(String qRcodeUrl) {
        QRcodeUrl = qRcodeUrl;
    }

    public String getUpdateSenderLocationStatus() {
        return updateSenderLocationStatus;
    }

    public void setUpdateSenderLocationStatus(String updateSenderLocationStatus) {
        this.updateSenderLocationStatus = updateSenderLocationStatus;
    }

    public String getIsClassLeader() {
        // A null or empty stored value reads as "n", so this getter never returns null; any other
        // value comes back unchanged, e.g. "y" stays "y".
        if (StringUtils.isEmpty(isClassLeader)){
            return "n";
        }
        return isClassLeader;
    }

    public void setIsClassLeader(String isClassLeader) {
        this.isClassLeader = isClassLeader;
    }

}
