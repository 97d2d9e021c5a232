/*
 * Lets the user pick one Sender from a list and passes the choice to a DataReceiveListener. The
 * constructor and updateSenders both switch between an empty-message view and a scroll view
 * holding a NoScrollListView backed by SenderDistributeAdapter, and the shared empty flag decides
 * what the confirm tap does. After the list is filled, ListUtils sets its height and
 * limitListHeight caps a at 45.3% of the screen height once layout has run. The adapter is created
 * only when a non-empty list first arrives.
 */
package com.quavavex.jiumayi.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dioks.kdlibrary.View.NoScrollListView;
import com.dioks.kdlibrary.utils.ScreenUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.SenderDistributeAdapter;
import com.quavavex.jiumayi.bean.Sender;
import com.quavavex.jiumayi.cloud.DataReceiveListener;
import com.quavavex.jiumayi.utils.ListUtils;

import java.util.List;

public class DistributePopup extends razerdp.a.b {
    private ScrollView scrollView;
    private TextView emptyView;
    private TextView confirmView;
    private NoScrollListView listView;
    private SenderDistributeAdapter adapter;
    private boolean empty;

    public DistributePopup(final Context context, List<Sender> senderList, final DataReceiveListener listener) {
        super(context);

        l().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
            }
        });

        // empty starts false, so only a null or zero-size list sets it here; the matching views
        // are switched once they have been bound below.
        if (senderList == null || senderList.size() == 0) {
            empty = true;
        }
        confirmView = (TextView) c(R.id.pop_distribute_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no senders the confirm tap only calls n(); otherwise a selected item is
                // required, and with a null listener the tap does nothing at all, not even n().
                if (empty) {
                    n();
                } else {
                    // adapter cannot be null here: every path that leaves empty false has also
                    // created the adapter.
                    if (adapter.getSelectedItem() == null) {
                        ToastUtils.show(k(), "您还未选择尖兵");
                    } else {
                        if (listener != null) {
                            listener.onReceived(adapter.getSelectedItem());
                            n();
                        }
                    }
                }
            }
        });
        scrollView = (ScrollView) c(R.id.pop_distribute_sv);
        emptyView = (TextView) c(R.id.pop_distribute_empty);

        listView = (NoScrollListView) c(R.id.pop_distribute_lv);

        if (empty) {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new SenderDistributeAdapter(k(), senderList);
            listView.setAdapter(adapter);
            ListUtils.setListViewHeight(listView);

            limitListHeight();
            scrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * Safe to call more than once: an empty list only hides the scroll view and keeps the old
     * adapter and its items, so a later non-empty call reuses that adapter through setItems.
     */
    public void updateSenders(List<Sender> senderList) {
        if (senderList == null || senderList.size() == 0) {
            empty = true;
        } else {
            empty = false;
        }

        if (empty) {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is null here only when the popup was built with no senders.
            if (adapter == null) {
                adapter = new SenderDistributeAdapter(k(), senderList);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(senderList);
            }
            ListUtils.setListViewHeight(listView);

            limitListHeight();
            scrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * Registers a global layout listener on a's view tree that removes itself on its first run, so
     * the height check happens once, after layout; each call adds a new listener.
     */
    private void limitListHeight() {
        a.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; lower levels must use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    a.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    a.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Only a taller a is clamped; e.g. on a 1920 px tall screen the cap is 1920 ×
                // 0.453 = 869.76, truncated by the int cast to 869 px.
                if (a.getHeight() > ScreenUtils.getScreenHeight(k()) * 0.453) {
                    ViewGroup.LayoutParams params = a.getLayoutParams();
                    params.height = (int) (ScreenUtils.getScreenHeight(k()) * 0.453);
                    a.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    protected Animation a() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation b() {
        AlphaAnimation animation;
        // Only API 16 exactly gets no exit animation; other levels fade out over 500 ms.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            animation = null;
        } else {
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
        }
        return animation;
    }

    @Override
    public View c() {
        return c(R.id.pop_distribute_cancel);
    }

    @Override
    public View d() {
        return b(R.layout.pop_distribute);
    }

    @Override
    public View e() {
        return c(R.id.pop_distribute);
    }
}
