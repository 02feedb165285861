/*
 * Runs the group screens against a server started for each test, with a login registered on it by
 * StoredLogin. The test creates a group in the editor, edits it, refreshes the list and deletes
 * the group, checking both the list and what listGroups returns. Editors are started for result:
 * openEditor takes the recorded request, keeps its intent in the request field and builds the
 * editor from it, and returnResult hands the editor's result back to the group screen with that
 * same intent. Because of that shared field, each openEditor call must be followed by its own
 * returnResult. The zh-rCN qualifier makes the Chinese counts and labels match.
 */
package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.ElevatorGroupActivity;
import com.minedex.dmportal.elevator.ui.UpdateGroupActivity;
import com.minedex.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Manage groups (list, delete) and create / edit a group with its input checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GroupsTest {
    private StandInServer server;
    private StoredLogin login;
    private Intent request;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The base URL is set under SERVER_PROPERTY before any activity is built.
        System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());
        login = StoredLogin.register(server.baseUrl(), "13800000007");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createEditAndDeleteAGroup() throws Exception {
        ElevatorGroupActivity groups = Robolectric.buildActivity(ElevatorGroupActivity.class).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.group_recycle_view);
        Wait.until("the empty group list", () -> groups.findViewById(R.id.tip_text_fg_group).getVisibility() == View.VISIBLE);

        // Create: the title bar's add button opens the editor for a new group.
        Wait.click(groups.findViewById(R.id.topbar_right_button));
        UpdateGroupActivity add = openEditor(groups);
        RecyclerView elevators = add.findViewById(R.id.elevator_recycle_view);
        // The editor offers four elevators; saving with none chosen only shows the count_tip
        // toast.
        Wait.until("the elevators to choose from", () -> elevators.getChildCount() == 4);
        Wait.click(add.findViewById(R.id.topbar_right_button));
        assertEquals(add.getString(R.string.count_tip), ShadowToast.getTextOfLatestToast());

        Wait.click(elevators.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_group_item_layout));
        Wait.click(elevators.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.update_group_item_layout));
        // Two chosen out of four is shown as 2 / 4.
        assertEquals("已选 2 / 4", ((TextView) add.findViewById(R.id.select_count)).getText().toString());
        ((EditText) add.findViewById(R.id.group_name_ed)).setText("A栋 电梯");
        Wait.throttle();
        Wait.click(add.findViewById(R.id.topbar_right_button));
        // A name with a space is refused with the ed_space toast, and the editor stays open.
        assertEquals(add.getString(R.string.ed_space), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.group_name_ed)).setText("A栋电梯");
        Wait.throttle();
        Wait.click(add.findViewById(R.id.topbar_right_button));
        Wait.until("the new group saved", add::isFinishing);
        // Robolectric does not deliver the editor's result by itself, so returnResult passes it to
        // the group screen.
        returnResult(groups, add);
        Wait.until("the new group listed", () -> groupList.getChildCount() == 1);
        assertEquals("A栋电梯", rowText(groupList, R.id.group_name_item_igi));
        assertEquals("2台电梯", rowText(groupList, R.id.elevator_count_item_igi));

        // Edit: a tap on the row opens the editor with the group's elevators selected; the search
        // box typed in before they have come filters them once they are in.
        Wait.click(groupList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.surface_layout_item_igi));
        UpdateGroupActivity edit;
        // The editor is built and the search text set while the test holds the server object's
        // monitor; the following wait expects the elevator list to arrive already filtered down to
        // the one match.
        synchronized (server) {
            edit = openEditor(groups);
            ((EditText) edit.findViewById(R.id.search_ed)).setText("1号");
        }
        RecyclerView editElevators = edit.findViewById(R.id.elevator_recycle_view);
        Wait.until("the one elevator found", () -> editElevators.getAdapter() != null
                && editElevators.getAdapter().getItemCount() == 1);
        ((EditText) edit.findViewById(R.id.search_ed)).setText("");
        // Clearing the search brings back all four elevators, with the group's two already chosen.
        Wait.until("the group's elevators", () -> editElevators.getChildCount() == 4);
        assertEquals("A栋电梯", ((EditText) edit.findViewById(R.id.group_name_ed)).getText().toString());
        // Choosing a third elevator raises the count to 3, shown in the row as 3台 and stored as
        // totle.
        Wait.click(editElevators.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.update_group_item_layout));
        ((EditText) edit.findViewById(R.id.group_name_ed)).setText("常用电梯");
        Wait.click(edit.findViewById(R.id.topbar_right_button));
        Wait.until("the group saved", edit::isFinishing);
        returnResult(groups, edit);
        Wait.until("the changed group listed", () -> "常用电梯".equals(rowText(groupList, R.id.group_name_item_igi)));
        assertEquals("3台电梯", rowText(groupList, R.id.elevator_count_item_igi));
        // a pull to refresh: the row leaves the list while the reload is on its way
        synchronized (server) {
            ((SmartRefreshLayout) groups.findViewById(R.id.smart_refresh_att_mng)).autoRefresh();
            // Still inside the lock, idling the main looper starts the refresh; the row must be
            // gone before the reload can answer.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, groupList.getChildCount());
        }
        Wait.until("the group listed again", () -> groupList.getChildCount() == 1);
        // Reads the saved groups straight from the server; the count is compared as the double
        // 3.0, the type the parsed map holds.
        List<Map<String, Object>> stored = (List<Map<String, Object>>) login.post("listGroups", null).get("data");
        assertEquals(1, stored.size());
        assertEquals("常用电梯", stored.get(0).get("userGroupName"));
        assertEquals(3.0, stored.get(0).get("totle"));

        // Delete: the row's delete view asks first, then the group goes from the list and the server.
        Wait.click(groupList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_layout_item_igi));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete; without it the group stays.
        Wait.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until("the empty group list again", () -> groups.findViewById(R.id.tip_text_fg_group).getVisibility() == View.VISIBLE);
        assertTrue(((List<?>) login.post("listGroups", null).get("data")).isEmpty());
    }

    private UpdateGroupActivity openEditor(Activity groups) {
        // Waits for the recorded start-for-result and checks that it targets the editor before
        // building it.
        Wait.until("the editor started", () -> shadowOf(groups).peekNextStartedActivityForResult() != null);
        request = shadowOf(groups).getNextStartedActivityForResult().intent;
        assertEquals(UpdateGroupActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateGroupActivity.class, request).setup().get();
    }

    private void returnResult(ElevatorGroupActivity groups, UpdateGroupActivity editor) {
        // Delivers the editor's result code and intent as the answer to the request intent kept by
        // openEditor.
        shadowOf(groups).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static String rowText(RecyclerView list, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returns null while row 0 has no bound view, so a wait that compares this text keeps
        // waiting instead of failing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
