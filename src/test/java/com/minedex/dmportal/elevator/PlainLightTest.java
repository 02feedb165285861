package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.NormalLightFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A plain light's page has only the power, and the state set there comes back. */
@RunWith(RobolectricTestRunner.class)
public class PlainLightTest {
    /**
     * Assigned in the test and closed in tearDown.
     */
    private UnitPages pages;

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void switchedOnFromItsPageAndShownOnByTheUnitScreen() throws Exception {
        pages = new UnitPages(UnitPages.LIGHT_PT);
        // The low bit of doorOpenOtherFlags and lightOn are both cleared before the car opens, so
        // the unit list starts at 已关闭.
        pages.car.doorOpenOtherFlags &= ~0x01;
        pages.car.lightOn = false;
        pages.openCar();
        int light = pages.unit("照明");
        assertEquals("已关闭", pages.unitState(light));

        UnitDetailActivity page = pages.openUnit(light);
        // The fragment UnitPages reports as shown has no view, so the page offers only its power
        // button.
        assertNull(pages.shownFragment().getView());
        Wait.click(page.findViewById(R.id.power_btn_att_ud));
        Wait.until("the car light on", () -> pages.car.lightOn);
        // on an ordinary car the light page offers no power button once the light is on
        assertEquals(View.GONE, page.findViewById(R.id.topbar_right_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.power_btn_att_ud).getVisibility());

        // The state is waited on after going back, because the unit list reads it from the car
        // again.
        pages.back();
        Wait.until("the light shown on", () -> "已开启".equals(pages.unitState(light)));

        // a light of a part type that the app does not know opens the same plain page
        RecyclerView unitList = pages.units.get().findViewById(R.id.recycle_view_att_units);
        unitList.getChildAt(light).findViewById(R.id.card_view_item_unit).performClick();
        Wait.throttle();
        Intent next = shadowOf(pages.units.get()).getNextStartedActivity();
        // The intent taken above is the first one recorded by the tap; this loop drains any others
        // so later reads start empty.
        while (shadowOf(pages.units.get()).getNextStartedActivity() != null) {
            continue;
        }
        String unitsJson = next.getStringExtra("myUnits");
        // The JSON is the failure message, so a missing PT part type shows what was sent.
        assertTrue(unitsJson, unitsJson.contains("\"partType\":\"PT\""));
        next.putExtra("myUnits", unitsJson.replace("\"partType\":\"PT\"", "\"partType\":\"LED\""));
        // Stored in pages.page so that shownFragment reads the page built from the rewritten
        // intent.
        pages.page = Robolectric.buildActivity(UnitDetailActivity.class, next).setup();
        assertTrue(pages.shownFragment() instanceof NormalLightFragment);
    }
}
