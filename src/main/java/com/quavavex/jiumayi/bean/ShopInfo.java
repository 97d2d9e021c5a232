package com.quavavex.jiumayi.bean;

import java.util.List;

/**
 * 移动商铺（车辆）信息：名称、位置、车长和尖兵
 */
public class ShopInfo {
    private String name;
    private String address;
    private String captainName;
    private String captainPhone;
    /**
     * This is null when the parsed data has no sender list, so check it before iterating.
     */
    private List<Sender> senderList;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCaptainName() {
        return captainName;
    }

    public String getCaptainPhone() {
        return captainPhone;
    }

    public List<Sender> getSenderList() {
        return senderList;
    }
}
