package com.quavavex.jiumayi.workorder;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.base.BaseFragment;

import java.util.List;

/** Signs the captain in and opens the work order tab of the home screen, as the captain does. */
public abstract class WorkorderHost extends AppTestBase {
    protected HomeActivity home;

    /**
     * Sign-in comes before launch so the home screen opens signed in; settle lets the tab switch
     * and its loading finish before any view is read.
     */
    protected void openOrders() {
        signIn();
        home = launch(HomeActivity.class);
        home.findViewById(R.id.ly_title_workorder).performClick();
        settle();
    }

    /**
     * Index 1 of the home pager is the work order tab. The cast assumes the adapter is a
     * FragmentPagerAdapter.
     */
    protected BaseFragment orders() {
        ViewPager pager = home.findViewById(R.id.viewpager);
        return (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    /** The status list fragment of tab index (0 tosend, 1 sending, 2 sent, 3 cancel). */
    protected BaseFragment list(int index) {
        ViewPager pager = orders().getInnerView().findViewById(R.id.viewpager);
        return (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    protected RecyclerView rows(int index) {
        return list(index).getInnerView().findViewById(R.id.recyclerView);
    }

    /** The row at position, scrolled into view. */
    protected View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected List<String> tabs() {
        return texts(orders().getInnerView().findViewById(R.id.ly_tabs));
    }

    protected void tab(int id) {
        orders().getInnerView().findViewById(id).performClick();
        settle();
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
