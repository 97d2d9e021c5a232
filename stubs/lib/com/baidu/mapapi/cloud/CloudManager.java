// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, the search client. nearbySearch asks the LBS cloud's nearby search
// (GET http://api.map.baidu.com/geosearch/v3/nearby) over HTTP through OkHttpUtils' OkHttpClient, which a
// run points at the server stand-in, and reports the CloudSearchResult to the listener on the main thread:
// error 0 with the places, or a null result with the answer's status (-1 when no answer could be read).
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class CloudManager {
    private static final String NEARBY_URL = "http://api.map.baidu.com/geosearch/v3/nearby";
    /** The fields every place has; all others are the table's own columns. */
    private static final List<String> STANDARD_FIELDS = Arrays.asList("geotable_id", "city", "location", "distance");

    private static CloudManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CloudListener listener;

    private CloudManager() {
    }

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public void init(CloudListener listener) {
        this.listener = listener;
    }

    public boolean nearbySearch(NearbySearchInfo info) {
        HttpUrl url = HttpUrl.parse(NEARBY_URL).newBuilder()
                .addQueryParameter("ak", info.ak)
                .addQueryParameter("geotable_id", String.valueOf(info.geoTableId))
                .addQueryParameter("location", info.location)
                .addQueryParameter("radius", String.valueOf(info.radius))
                .addQueryParameter("page_size", String.valueOf(info.pageSize))
                .addQueryParameter("sortby", info.sortby)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    int status = answer.optInt("status", -1);
                    if (status != 0) {
                        deliver(null, status);
                    } else {
                        deliver(parse(answer), 0);
                    }
                } catch (IOException | JSONException e) {
                    deliver(null, -1);
                } finally {
                    response.close();
                }
            }
        });
        return true;
    }

    private static CloudSearchResult parse(JSONObject answer) throws JSONException {
        CloudSearchResult result = new CloudSearchResult();
        result.poiList = new ArrayList<>();
        JSONArray contents = answer.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            JSONObject content = contents.getJSONObject(i);
            CloudPoiInfo poi = new CloudPoiInfo();
            poi.geotableId = content.optInt("geotable_id");
            poi.city = content.isNull("city") ? null : content.getString("city");
            JSONArray location = content.optJSONArray("location");
            if (location != null && location.length() >= 2) {
                poi.longitude = location.getDouble(0);
                poi.latitude = location.getDouble(1);
            }
            poi.extras = new HashMap<>();
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!STANDARD_FIELDS.contains(key) && !content.isNull(key)) {
                    poi.extras.put(key, columnValue(content.get(key)));
                }
            }
            result.poiList.add(poi);
        }
        return result;
    }

    /**
     * Whole numbers in int range become Integer; everything else stays as JSON gave it.
     */
    private static Object columnValue(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
        }
        return value;
    }

    private void deliver(final CloudSearchResult result, final int error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSearchResult(result, error);
                }
            }
        });
    }
}
