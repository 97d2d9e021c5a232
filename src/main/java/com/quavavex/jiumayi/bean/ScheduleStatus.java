/*
 * Holds a scheduling state: an applying flag, a proxy ArrangeItem, rest entries, a remark and a
 * list of ShopSchedule, each with a shop name, a string shop id, a captain and senders.
 * getRestList and getSenderList never return null and hand out a new empty ArrayList when their
 * field is unset, while getScheduleList returns null when unset, so callers must check that one.
 */
package com.quavavex.jiumayi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleStatus implements Serializable {

    private boolean isApplying;
    private ArrangeItem proxy;
    private List<ArrangeItem> restList;
    private List<ShopSchedule> scheduleList;
    private String remark;

    public boolean isApplying() {
        return isApplying;
    }

    public void setApplying(boolean applying) {
        isApplying = applying;
    }

    public ArrangeItem getProxy() {
        return proxy;
    }

    public void setProxy(ArrangeItem proxy) {
        this.proxy = proxy;
    }


    public List<ArrangeItem> getRestList() {
        // The fallback list is not stored, so entries added to it while the field is null are
        // lost; call setRestList to keep them.
        return restList==null?new ArrayList<ArrangeItem>():restList;
    }

    public void setRestList(List<ArrangeItem> restList) {
        this.restList = restList;
    }


    public List<ShopSchedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ShopSchedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public static class ShopSchedule implements Serializable {
        private String mobileShopName;
        /**
         * The shop id here is a String, unlike the int mobileShopId in EmployeeProfile, so
         * comparing the two needs a conversion.
         */
        private String mobileShopId;
        private ArrangeItem captain;
        private List<ArrangeItem> senderList;

        public String getMobileShopName() {
            return mobileShopName;
        }

        public void setMobileShopName(String mobileShopName) {
            this.mobileShopName = mobileShopName;
        }

        public String getMobileShopId() {
            return mobileShopId;
        }

        public void setMobileShopId(String mobileShopId) {
            this.mobileShopId = mobileShopId;
        }

        public ArrangeItem getCaptain() {
            return captain;
        }

        public void setCaptain(ArrangeItem captain) {
            this.captain = captain;
        }

        public List<ArrangeItem> getSenderList() {
            // Same rule as getRestList: the empty fallback is new on each call and is never saved
            // back into senderList.
            return senderList==null?new ArrayList<ArrangeItem>():senderList;
        }

        public void setSenderList(List<ArrangeItem> senderList) {
            this.senderList = senderList;
        }
    }
}
