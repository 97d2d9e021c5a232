package com.quavavex.jiumayi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工单：订单、收货信息、商品和配送尖兵
 */
public class WorkOrder implements Serializable {
    /**
     * Serializing an order also writes OrderShip and Product, so every nested type must stay
     * Serializable. A field that is not Serializable makes writing fail with
     * NotSerializableException.
     */
    private String workOrderId;
    private String orderId;
    /** tosend、sending、sent、cancel */
    private String workOrderStatus;
    /**
     * createTime and reserveTime are kept as raw strings and are never parsed here.
     */
    private String createTime;
    /**
     * quantity is stored as given and is not computed from productList.
     */
    private int quantity;
    private String senderId;
    private String senderName;
    private String senderPhone;
    private OrderShip orderShip;
    private List<Product> productList;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getWorkOrderStatus() {
        return workOrderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public OrderShip getOrderShip() {
        return orderShip;
    }

    public List<Product> getProductList() {
        return productList;
    }

    /**
     * 收货信息
     */
    public static class OrderShip implements Serializable {
        /** y已开始配送、n未开始 */
        private String deliveryStatus;
        /** current现在、future预订 */
        private String reserveType;
        private String reserveTime;
        private String name;
        private String phone;
        private String address;
        private String remark;
        /**
         * Missing coordinates read as 0.0, which is also a valid position, so absent and zero look
         * the same.
         */
        private double latitude;
        private double longitude;

        public String getDeliveryStatus() {
            return deliveryStatus;
        }

        /**
         * This is the only setter in the class, so deliveryStatus can change after the order is
         * parsed.
         */
        public void setDeliveryStatus(String deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
        }

        public String getReserveType() {
            return reserveType;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * 工单中的商品
     */
    public static class Product implements Serializable {
        private String productName;
        /**
         * This is an int, so a missing count reads as 0.
         */
        private int productNumber;

        public String getProductName() {
            return productName;
        }

        public int getProductNumber() {
            return productNumber;
        }
    }
}
