package com.quavavex.jiumayi.map;

import android.os.Looper;

import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.cloud.CloudSearchManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CloudSearchManager: one nearby search at a time, in order; results routed by geotable id, empty or failed ones to all. */
public class CloudSearchManagerTest extends AppTestBase {
    private static final String NEAR = "113.62,34.75";
    private static final String FAR = "120.0,30.0";
    /**
     * Synchronized because the interceptor runs on OkHttp's threads; heard is filled only by
     * listeners on the main thread.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private final List<String> heard = new ArrayList<>();

    @Before
    public void countSearches() {
        // Records each request's location before it is sent, so the test sees the order in which
        // searches reach the network.
        client = client.newBuilder().addInterceptor(chain -> {
            asked.add(chain.request().url().queryParameter("location"));
            return chain.proceed(chain.request());
        }).build();
        OkHttpUtils.initClient(client);
    }

    private static void search(String location, String ak) {
        NearbySearchInfo info = new NearbySearchInfo();
        info.ak = ak;
        info.geoTableId = 200001;
        info.radius = 5000;
        info.location = location;
        info.pageSize = 50;
        info.sortby = "distance:1";
        CloudSearchManager.getInstance().nearbySearch(info);
    }

    private CloudSearchManager.SearchResultListener listener(String name) {
        return (result, error) -> heard.add(name + ":" + (result == null ? "null" : result.poiList.size()) + ":" + error);
    }

    @Test
    public void searchesRunOneAfterAnother() throws InterruptedException {
        CloudSearchManager.getInstance().addListener("200001", listener("shops"));
        // Runs pending main-thread work before the first search.
        shadowOf(Looper.getMainLooper()).idle();
        search(NEAR, "shopserver-web-ak");
        search(FAR, "shopserver-web-ak");
        // the first answer is in, but not yet handed over on the main thread: the second search must wait
        long end = System.currentTimeMillis() + 10000;
        // Waits until the first request is asked and no call is running; only NEAR may have been
        // asked, because the second search waits for the first answer to be handed over.
        while (asked.isEmpty() || client.dispatcher().runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no search asked");
            }
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(NEAR), asked);
        // the first answer is handed over and starts the second; a third one queued now waits for it
        while (heard.isEmpty()) {
            // Runs main-thread tasks one at a time until the first result is delivered, so the
            // third search is queued while the second runs.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        search(NEAR, "shopserver-web-ak");
        waitFor(() -> heard.size() == 3);
        assertEquals(Arrays.asList(NEAR, FAR, NEAR), asked);
        // NEAR gives 3 shops, FAR gives none.
        assertEquals(Arrays.asList("shops:3:0", "shops:0:0", "shops:3:0"), heard);
    }

    @Test
    public void resultsGoToTheirTableOrEmptyAndFailedOnesToAll() {
        CloudSearchManager manager = CloudSearchManager.getInstance();
        manager.addListener("200001", listener("a"));
        manager.addListener("999", listener("other"));
        // A null listener leaves the one already under "999" in place; "other" still hears the
        // results below.
        manager.addListener("999", null);
        search(NEAR, "shopserver-web-ak");
        waitFor(() -> heard.size() == 1);
        // A result for table 200001 goes only to that table's listener.
        assertEquals(Collections.singletonList("a:3:0"), heard);

        // refused by the cloud (wrong ak): a null result, with the status, to every listener
        heard.clear();
        search(NEAR, "wrong-ak");
        waitFor(() -> heard.size() == 2);
        // Sorted so the test does not depend on the order listeners are called.
        Collections.sort(heard);
        assertEquals(Arrays.asList("a:null:2", "other:null:2"), heard);

        // nothing near: every listener hears the empty result
        heard.clear();
        search(FAR, "shopserver-web-ak");
        waitFor(() -> heard.size() == 2);
        Collections.sort(heard);
        assertEquals(Arrays.asList("a:0:0", "other:0:0"), heard);

        // a second listener for a table replaces the first
        heard.clear();
        manager.addListener("200001", listener("b"));
        search(NEAR, "shopserver-web-ak");
        waitFor(() -> heard.size() == 1);
        // Settling shows that no late second delivery arrives.
        settle();
        assertEquals(Collections.singletonList("b:3:0"), heard);
    }
}
