package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.FanFragment;
import com.minedex.dmportal.elevator.ui.fragment.NormalLightFragment;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A unit switched on from the unit page, and the page switched to another unit from its title. */
@RunWith(RobolectricTestRunner.class)
public class UnitScreenTest {
    private UnitPages pages;

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void powerOnFromThePageThenSwitchUnitsFromTheTitle() throws Exception {
        pages = new UnitPages(UnitPages.LIGHT_PT);
        pages.car.doorOpenOtherFlags &= ~0x01;
        // With the light off, the light page opens in the powered-off layout asserted below: power
        // button shown, content gone.
        pages.car.lightOn = false;
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("照明"));
        assertTrue(pages.shownFragment() instanceof NormalLightFragment);
        View centrePower = page.findViewById(R.id.power_btn_att_ud);
        View content = page.findViewById(R.id.frame_layout_att_ud);
        assertEquals(View.VISIBLE, centrePower.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        Wait.click(centrePower);
        Wait.until("the car light on", () -> pages.car.lightOn);
        assertEquals(View.GONE, centrePower.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        CustomTitlePopWindow title = pages.title();
        assertEquals("照明", title.getText().toString());
        Wait.click(title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recycle_view_view_popup_window);
        // The pop-up fills asynchronously and must list all three units of this car before one can
        // be picked.
        Wait.until("the pop-up list", () -> list.getChildCount() == 3);
        // The fan's position on the unit screen is used as its position in the pop-up. This holds
        // only while both lists order the car's units the same way.
        Wait.click(list.getChildAt(pages.unit("风扇")));
        assertEquals("风扇", title.getText().toString());
        assertTrue(pages.shownFragment() instanceof FanFragment);
        assertFalse(popup.isShowing());
    }
}
