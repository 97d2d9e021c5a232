package com.quavavex.jiumayi.bean;

/**
 * 员工个人信息及所属车辆
 */
public class EmployeeInfo {
    /**
     * There are no setters, so values come only from building the object, for example with Gson,
     * which matches JSON keys to these field names.
     */
    private String employeeName;
    /** captain车长、sender尖兵 */
    private String employeeRole;
    private String employeePhone;
    private String employeeCompany;
    private String mobileShopNumber;
    private String mobileShopCode;
    private String mobileShopName;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeeRole() {
        return employeeRole;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }

    public String getEmployeeCompany() {
        return employeeCompany;
    }

    public String getMobileShopNumber() {
        return mobileShopNumber;
    }

    public String getMobileShopCode() {
        return mobileShopCode;
    }

    public String getMobileShopName() {
        return mobileShopName;
    }
}
