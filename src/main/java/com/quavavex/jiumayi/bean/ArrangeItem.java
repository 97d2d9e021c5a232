package com.quavavex.jiumayi.bean;

import java.io.Serializable;

/**
 * 排班中的一个员工
 */
public class ArrangeItem implements Serializable {
    /**
     * equals is not overridden, so two items with the same employeeId are still different objects.
     */
    private int employeeId;
    private String employeeName;

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
