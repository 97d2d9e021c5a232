// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, the listener of CloudManager's results, called on the main thread.
package com.baidu.mapapi.cloud;

public interface CloudListener {

    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
