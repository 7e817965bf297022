/*
 * Robolectric tests of the foreign-news screen and its list fragment, each run against a
 * BackendServer opened on BackendServer.PORT before the test and stopped after it. Each test
 * builds the activity or fragment, then waits on the looper through Loop until the list has bound
 * rows. It then reads rows through rowText and checks tabs, row text, paging requests and the
 * error view. The server's broken flag decides whether news requests fail, so it must be set
 * before a screen's first load and cleared before a retry.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.view.activity_foreign_news.ForeignNewsActivity;
import com.alnero.yatrans.view.fragment.ForeignNewsListFragment;
import com.alnero.yatrans.widget.scroll_indicator.ScrollIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.BackendServer;
import testing.Loop;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class ForeignNewsTest {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads one TextView in a row that is already bound; if the row at that adapter position has
     * no view holder yet, the call throws a NullPointerException, so callers wait through
     * firstPage or Loop first.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits in two steps: first until the list exists and has at least one adapter item, then
     * until row 0 is bound, because items can be counted before a layout pass creates their
     * holders.
     */
    RecyclerView firstPage(ForeignNewsActivity news) {
        Loop.until(() -> {
            RecyclerView list = news.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = news.findViewById(R.id.recyclerView);
        Loop.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void newsTypesBecomeTabsAndTheFirstPageListsItsNews() {
        ForeignNewsActivity news = Robolectric.buildActivity(ForeignNewsActivity.class).setup().visible().get();
        RecyclerView list = firstPage(news);
        ScrollIndicatorView tabs = news.findViewById(R.id.top_indicator);
        assertEquals("国际", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("科技", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("World news 1", rowText(list, 0, R.id.en_title));
        assertEquals("国际新闻 1", rowText(list, 0, R.id.zh_title));
        assertEquals("来源：Daily 1", rowText(list, 0, R.id.from));
        assertEquals("2026-12-01", rowText(list, 0, R.id.time));
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void pullRefreshesAndPushLoadsMoreUntilThereIsNoMore() {
        ForeignNewsActivity news = Robolectric.buildActivity(ForeignNewsActivity.class).setup().visible().get();
        RecyclerView list = firstPage(news);
        View swipe = news.findViewById(R.id.swipe_refresh_layout);
        // Dragging from near the top to near the bottom of the swipe layout is a pull-to-refresh;
        // the request count is taken right after it so that the wait below only passes on a newer
        // request.
        Screens.drag(swipe, 50, 10, 50, swipe.getHeight() - 10);
        int pages = server.newsRequests.size();
        // The refresh has answered when the list, moved down by the pull, is back up.
        Loop.until(() -> server.newsRequests.size() > pages && list.getTranslationY() == 0);
        // A refresh asks again from offset "0", so the list stays at one page of 10 rows instead
        // of growing.
        assertEquals("0", server.newsRequests.get(pages).get("begin"));
        assertEquals(10, list.getAdapter().getItemCount());
        // Each push at the end of the list loads one more page: 10 rows become 20, then 23, a
        // short page of three.
        for (int expected : new int[] {20, 23}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Loop.run(50);
            Screens.drag(swipe, 50, swipe.getHeight() - 10, 50, 10);
            Loop.until(() -> list.getAdapter().getItemCount() == expected);
        }
        // Position 22 is the last of 23 rows; pushing there once more must show the no-more toast
        // and leave the count at 23.
        list.scrollToPosition(22);
        Loop.run(50);
        Screens.drag(swipe, 50, swipe.getHeight() - 10, 50, 10);
        Loop.until(() -> "没有更多了".equals(Screens.toast()));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorShowsTheErrorStateAndRetryReloads() {
        // Set before the activity is built, so its very first news load already fails.
        server.broken = true;
        ForeignNewsActivity news = Robolectric.buildActivity(ForeignNewsActivity.class).setup().visible().get();
        View error = news.findViewById(R.id.load_state_layout).findViewById(R.id.loading_layout_data_error);
        Loop.until(() -> error.getVisibility() == View.VISIBLE);
        // Cleared before the tap, so the retry succeeds.
        server.broken = false;
        error.performClick();
        assertEquals(10, firstPage(news).getAdapter().getItemCount());
    }

    @Test
    public void olderFragmentShowsItsTypeFromTheServerThenFromTheCache() {
        for (int round = 0; round < 2; round++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
            ForeignNewsListFragment fragment = new ForeignNewsListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("news_type", "tech");
            fragment.setArguments(arguments);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            Loop.until(() -> list.getAdapter().getItemCount() == 3);
            server.broken = true;
        }
    }
}
