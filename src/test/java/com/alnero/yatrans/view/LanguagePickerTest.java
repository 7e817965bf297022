/*
 * Robolectric tests of the language picker and the tools screen, each run against a BackendServer
 * on BackendServer.PORT. The picker is opened with the calling screen's name under PAGE_KEY, and
 * that name changes how many languages it lists: 9 for the photo screen, 13 for the main one.
 * Tests wait for the first bound row before reading. They check sorting, the letter side bar,
 * search, the result handed back, the error and loading states, and the tools grid's camera check.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.view.activity_tool.ToolActivity;
import com.alnero.yatrans.widget.view.AZSideBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BackendServer;
import testing.Loop;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {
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
     * Waits until the adapter is set and row 0 is bound, since the list fills only after its load.
     */
    static LanguageSelectionActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class);
        intent.putExtra(LanguageSelectionActivity.PAGE_KEY, from);
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.language_recycle_view);
        Loop.until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return picker;
    }

    /**
     * Scrolls first and runs the looper so that a row off screen gets a holder; without that,
     * findViewHolderForAdapterPosition returns null for it.
     */
    static String row(LanguageSelectionActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.language_recycle_view);
        list.scrollToPosition(position);
        Loop.run(20);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_item_name)).getText().toString();
    }

    @Test
    public void photoScreenGetsPictureLanguagesSortedByLetter() {
        // The photo screen gets 9 languages, from "德语" at 0 to "中文" at 8.
        LanguageSelectionActivity picker = open(PhotographTranslateActivityNew.class.getSimpleName());
        RecyclerView list = picker.findViewById(R.id.language_recycle_view);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("德语", row(picker, 0));
        assertEquals("中文", row(picker, 8));
    }

    @Test
    public void letterJumpsSearchFiltersAndARowAnswers() {
        LanguageSelectionActivity picker = open("MainActivityNew");
        RecyclerView list = picker.findViewById(R.id.language_recycle_view);
        assertEquals(13, list.getAdapter().getItemCount());
        AZSideBarView letters = picker.findViewById(R.id.bar_list);
        // The middle of the fifth of 27 equal bands of the side bar; a 540-pixel bar gives 540 *
        // 4.5 / 27 = 90. Touching there must scroll the list so that row 2 is the first visible.
        float letterE = letters.getHeight() * 4.5f / 27;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterE, 0));
        Loop.run(50);
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // The search icon toggles search. Typing "英" narrows 13 rows to "英语" alone, and the second
        // click closes search and brings all 13 back.
        picker.findViewById(R.id.search_icon).performClick();
        ((EditText) picker.findViewById(R.id.language_edit_text)).setText("英");
        Loop.run(50);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("英语", row(picker, 0));
        picker.findViewById(R.id.search_icon).performClick();
        assertEquals(13, list.getAdapter().getItemCount());

        // The loop runs so the restored rows are bound before row 0 is clicked. The click finishes
        // the picker with result code 3 and hands back the name, the code and a serialized "data"
        // extra.
        Loop.run(50);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals("阿拉伯语", answer.getStringExtra("name"));
        assertEquals("ar", answer.getStringExtra("code"));
        assertTrue(answer.getSerializableExtra("data") != null);
    }

    @Test
    public void serverErrorShowsTheErrorStateAndRetryBringsSearchBack() {
        server.broken = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class);
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().visible().get();
        View error = picker.findViewById(R.id.loading_layout_data_error);
        Loop.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.search_icon).getVisibility());
        server.broken = false;
        error.performClick();
        RecyclerView list = picker.findViewById(R.id.language_recycle_view);
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.search_icon).getVisibility());
    }

    @Test
    public void searchStaysHiddenWhileTheListLoads() throws Exception {
        // The BackendServer is stopped and a plain ServerSocket is bound to its port. That socket
        // never accepts or answers, so the list request gets no reply and the screen stays
        // loading, with search gone.
        server.stop();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(BackendServer.PORT)) {
            LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().visible().get();
            Loop.run(100);
            assertEquals(View.GONE, picker.findViewById(R.id.search_icon).getVisibility());
        }
        // Restarted after the socket closes, so @After has a server to stop.
        server = new BackendServer(BackendServer.PORT);
    }

    @Test
    public void toolsOpenPhotoTranslationAfterTheCameraCheckAndCloseOnRequest() {
        ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().visible().get();
        GridView grid = tools.findViewById(R.id.grid_view);
        Loop.run(50);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("请允许使用相机的权限", Screens.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(PhotographTranslateActivityNew.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post("close_activity");
        assertTrue(tools.isFinishing());
    }
}
