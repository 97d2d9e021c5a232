package com.quavavex.jiumayi.bean;

/**
 * 服务端的最新版本：版本号、是否强制更新（y/n）、安装包地址
 */
public class VersionInfo {
    private int versionCode;
    /**
     * This holds the text y or n, not a boolean, so compare it as a string.
     */
    private String must;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getMust() {
        return must;
    }

    public String getUrl() {
        return url;
    }
}
