package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.elevator.ui.MoreActivity;
import com.minedex.dmportal.elevator.ui.SearchActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** All elevators by group from the home list's "more"; search them by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MoreTest {
    private SiteWithCars site;

    @Before
    public void setUp() throws Exception {
        site = new SiteWithCars();
        addGroup("A栋", SiteWithCars.LIFT_1, SiteWithCars.LIFT_2);
        addGroup("观光", SiteWithCars.LIFT_3);
    }

    @After
    public void tearDown() {
        site.close();
    }

    /**
     * Posts updateGroup with the logged-in user's token and a JSON body holding the group name and
     * the list of elevator ids. Asserting code "200" makes set-up stop at once if the server
     * refuses the group.
     */
    private void addGroup(String name, String... elevatorIds) throws Exception {
        Map<String, Object> group = new HashMap<>();
        group.put("userGroupName", name);
        group.put("elevators", Arrays.asList(elevatorIds));
        assertEquals("200", site.login.post("updateGroup", group).get("code"));
    }

    /**
     * Set by openMore; the first test uses it to pause, stop and destroy the screen.
     */
    private ActivityController<MoreActivity> moreScreen;

    /**
     * Robolectric only records the home screen's startActivity, so the intent is peeked for until
     * present, then consumed and built through setup. The method waits for four bound rows so
     * callers can read rows by position straight away.
     */
    private MoreActivity openMore() {
        MainActivity main = site.openHome();
        Wait.click(main.findViewById(R.id.more_layout_fragment_home));
        Wait.until("More started", () -> shadowOf(main).peekNextStartedActivity() != null);
        moreScreen = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MoreActivity more = moreScreen.get();
        RecyclerView list = more.findViewById(R.id.recycler_view_att_more);
        Wait.until("all four elevators", () -> list.getChildCount() == 4);
        return more;
    }

    /**
     * Joins the row's name with the entry name of the resource its signal icon was loaded from,
     * for example "1号梯:ic_bluetooth_good" for position 0. findViewHolderForAdapterPosition gives
     * null for a row that is not laid out.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        int signal = shadowOf(((ImageView) holder.itemView.findViewById(R.id.elevator_signal_item_idl))
                .getDrawable()).getCreatedFromResId();
        return ((TextView) holder.itemView.findViewById(R.id.elevator_name_item_idl)).getText() + ":"
                + holder.itemView.getResources().getResourceEntryName(signal);
    }

    @Test
    public void groupsFilterTheElevatorsAndARowInRangeOpensItsCar() {
        MoreActivity more = openMore();
        RecyclerView list = more.findViewById(R.id.recycler_view_att_more);
        // In range first, by signal, as the home list handed them on.
        assertEquals("1号梯:ic_bluetooth_good", row(list, 0));
        assertEquals("2号梯:ic_bluetooth_weak", row(list, 1));
        // Only the signal part is checked at position 2, and it shows no signal.
        assertEquals("ic_bluetooth_none", row(list, 2).split(":")[1]);

        // A row in range opens its car, handed on as JSON.
        Wait.click(list.findViewHolderForAdapterPosition(0).itemView);
        // getNextStartedActivity consumes the recorded intent, so later calls see only activities
        // started after this one.
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals(ElevatorUnitActivity.class.getName(), opened.getComponent().getClassName());
        // Decoding the extra with Gson checks that the car passed on is LIFT_1 with its five
        // units.
        Elevator elevator = new Gson().fromJson(opened.getStringExtra("elevator"), Elevator.class);
        assertEquals(SiteWithCars.LIFT_1, elevator.getElevatorId());
        assertEquals(5, elevator.getElevatorUnits().size());

        // The title opens the groups: all elevators, then the user's two groups with their counts.
        CustomTitlePopWindow title = findTitle(more.findViewById(R.id.title_bar_att_more));
        Wait.click(title);
        // The group list lives in a PopupWindow, outside the activity's views, so it is reached
        // through the application shadow's latest popup.
        RecyclerView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycle_view_view_popup_window);
        // The rows are the all-elevators entry at position 0, then the two groups from setUp, so
        // 观光 is at position 2 and its count of one shows as "1台".
        Wait.until("the three groups", () -> groups.getChildCount() == 3);
        assertEquals("观光", ((TextView) groups.getChildAt(2).findViewById(R.id.title_item_imi)).getText().toString());
        assertEquals("1台", ((TextView) groups.getChildAt(2).findViewById(R.id.number_item_imi)).getText().toString());

        Wait.click(groups.findViewHolderForAdapterPosition(2).itemView);
        // Picking a group refills the same list's adapter, and 观光 holds only LIFT_3, so one item
        // remains.
        Wait.until("the group's one elevator", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("观光", title.getText().toString());
        assertEquals("观光梯:ic_bluetooth_none", row(list, 0));
        // Out of range: it does not open.
        Wait.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("未搜索到该蓝牙", ShadowToast.getTextOfLatestToast());

        // Leaving the screen ends its 500 ms refresh.
        moreScreen.pause().stop().destroy();
        // handler is a private field of MoreActivity, read by reflection, and
        // hasMessagesOrCallbacks is also called by reflection. A false result after destroy means
        // no refresh post is still queued.
        Handler refresh = ReflectionHelpers.getField(more, "handler");
        assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(refresh, "hasMessagesOrCallbacks"));
    }

    /**
     * Checks the view itself first, then its children in order, and returns the first
     * CustomTitlePopWindow it finds, or null if the subtree has none.
     */
    private static CustomTitlePopWindow findTitle(View view) {
        if (view instanceof CustomTitlePopWindow) {
            return (CustomTitlePopWindow) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomTitlePopWindow found = findTitle(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFiltersByName() {
        MoreActivity more = openMore();
        // The top bar's right button starts SearchActivity; SiteWithCars.next waits for that
        // intent, checks its class and builds the activity.
        Wait.click(more.findViewById(R.id.topbar_right_button));
        SearchActivity search = SiteWithCars.next(more, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recycler_view_att_search);
        Wait.until("the four to search", () -> list.getAdapter().getItemCount() == 4);

        ((EditText) search.findViewById(R.id.search_et_att_search)).setText("B栋");
        // Each setText replaces the whole query, and the adapter count is waited on because the
        // list changes after the text does.
        Wait.until("the two of B栋", () -> list.getAdapter().getItemCount() == 2);
        ((EditText) search.findViewById(R.id.search_et_att_search)).setText("货梯");
        Wait.until("the one goods lift", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("货梯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.elevator_name_item_idl)).getText().toString());

        // Opened with no elevators handed in, it has nothing to find.
        SearchActivity empty = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.search_et_att_search)).setText("货梯");
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_view_att_search)).getAdapter().getItemCount());
    }
}
