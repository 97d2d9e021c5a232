/*
 * Runs cloud nearby searches one at a time and routes each result by geotable id. App registers
 * the singleton with CloudManager; nearbySearch queues a search thread, and onGetSearchResult ends
 * the running entry, starts the next, then delivers the result. Listeners are keyed by table id,
 * so a later addListener for the same id replaces the earlier one.
 */
package com.quavavex.jiumayi.cloud;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 云检索管理类，管理检索请求队列，一个检索请求完成之后再发起下一个
 */
public class CloudSearchManager implements CloudListener {
    private static CloudSearchManager instance;
    private ThreadQueue taskQueue = new ThreadQueue();
    private Map<String, SearchResultListener> listeners;
    
    public synchronized static CloudSearchManager getInstance() {
        if (instance == null) {
            instance = new CloudSearchManager();
        }
        return instance;
    }

    public void addListener(String tableId, SearchResultListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (listener != null) {
            listeners.put(tableId, listener);
        }
    }

    public void removeListener(SearchResultListener listener) {
        if (listeners != null) {
            // Removes one entry whose value is this listener, whatever its table id.
            listeners.values().remove(listener);
        }
    }

    /**
     * 将周边检索加入队列
     */
    public synchronized void nearbySearch(final NearbySearchInfo info) {
        Thread searchThread = new Thread() {
            @Override
            public void run() {
                CloudManager.getInstance().nearbySearch(info);
            }
        };
        // Starts the search only when none is running; otherwise it waits until onFinished starts
        // it.
        this.taskQueue.enqueue(searchThread).startNext();
    }

    private CloudSearchManager() {

    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {

    }

    @Override
    public void onGetSearchResult(CloudSearchResult result, int errorCode) {
    	// The queue advances before dispatch, so a search started inside a listener queues behind
    	// any waiting one.
    	this.taskQueue.onFinished();
        if (this.listeners != null) {
            //无结果时通知所有监听，有结果时按检索表id通知对应的监听
            if (result == null || result.poiList == null || result.poiList.size() <= 0) {
                for (Map.Entry<String, SearchResultListener> entry : this.listeners.entrySet()) {
                    entry.getValue().onSearchResult(result, errorCode);
                }
            } else {
                try {
                    // The first POI's table id picks the listener; if none is registered, the
                    // exception from the null lookup is caught and the result is dropped.
                    this.listeners.get(""+result.poiList.get(0).geotableId).onSearchResult(result, errorCode);
                } catch(Exception e) {}
            }
        }
    }

    @Override
    public void onGetCloudRgcResult(CloudRgcResult cloudRgcResult, int i) {

    }

    public interface SearchResultListener {
        void onSearchResult(CloudSearchResult result, int errorCode);
    }

    public class ThreadQueue {
        /**
         * The head entry is the running thread, removed only by onFinished.
         */
        private List<Thread> threads;
        private boolean running;

        public synchronized ThreadQueue enqueue(Thread t) {
            if (this.threads == null) {
                this.threads = new ArrayList<>();
            }
            this.threads.add(t);
            return this;
        }

        public synchronized void startNext() {
            // Example: A is enqueued and started; B is enqueued while running is true and waits;
            // A's result calls onFinished, which removes A and starts B.
            if (!this.running && this.threads != null && this.threads.size() > 0) {
                this.threads.get(0).start();
                this.running = true;
            }
        }

        /**
         * Synchronized like enqueue and startNext; running stays true while the next thread runs.
         */
        public synchronized void onFinished() {
            this.running = false;
            try {
                this.threads.remove(0);
                if (this.threads.size() > 0) {
                    this.threads.get(0).start();
                    this.running = true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
