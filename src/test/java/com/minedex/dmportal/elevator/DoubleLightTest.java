/*
 * Opens the lighting unit of a car set up by UnitPages with LIGHT_LS and walks through three
 * changes: choosing a preset, changing the brightness in the custom mode, and saving that mode
 * under a name, each checked in pages.car. The name dialog is tried three times: empty, too long,
 * then valid, and each refusal is read from the latest toast. The last step leaves and reopens the
 * unit, so the saved name must come back as the first row of the list. The UnitPages instance is
 * created inside the test and closed in tearDown.
 */
package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.Arrays;

/** Double-colour light: a preset, the brightness, a mode saved under a checked name. */
@RunWith(RobolectricTestRunner.class)
public class DoubleLightTest {
    private UnitPages pages;

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void presetBrightnessAndANamedModeReachTheCarAndComeBack() throws Exception {
        pages = new UnitPages(UnitPages.LIGHT_LS);
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("照明"));
        RecyclerView modes = page.findViewById(R.id.recycle_view_fragment_light);
        assertEquals("暖白", UnitPages.modeTitle(modes, 1));

        // Row positions and car mode numbers differ: row 1 leads to mode 2 here, and row 4 to mode
        // 0.
        modes.getChildAt(1).performClick();
        Wait.until("the preset on the car", () -> pages.car.lightMode == 2);
        assertEquals(0, pages.car.lightColorTemperature);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lock).getVisibility());

        Wait.throttle();
        modes.getChildAt(4).performClick();
        Wait.until("the custom mode on the car", () -> pages.car.lightMode == 0);
        SeekBar brightness = page.findViewById(R.id.seek_brightness_fragment_light_double);
        assertEquals(View.VISIBLE, brightness.getVisibility());
        brightness.setProgress(8);
        // setProgress on its own reports the change with fromUser false, so the listener is called
        // again with fromUser true to make the page treat 8 as the user's choice and send it.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 8, true);
        Wait.until("the brightness on the car", () -> pages.car.lightBrightness == 8);
        assertEquals("8", ((TextView) page.findViewById(R.id.content_second_item_status_tripe)).getText().toString());

        Wait.throttle();
        page.findViewById(R.id.tv_save).performClick();
        Wait.throttle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.input_item_dialog);
        View confirm = dialog.findViewById(R.id.confirm_item_dialog);
        confirm.performClick();
        Wait.throttle();
        assertEquals("请输入模式名称", ShadowToast.getTextOfLatestToast());
        // Five Chinese characters go past the limit named in the expected toast, which is 4
        // Chinese or 8 Latin characters.
        name.setText("五个字名称");
        confirm.performClick();
        Wait.throttle();
        assertEquals("模式名称不能大于4个中文字符或8个英文字符", ShadowToast.getTextOfLatestToast());
        name.setText("阅读");
        confirm.performClick();
        Wait.until("the named mode on the car", () -> pages.car.lightModeNames.containsKey(5));
        // The car holds the name as GBK bytes zero-padded to 8 bytes; two Chinese characters take
        // 4 bytes in GBK, so the last 4 bytes are zero.
        byte[] stored = Arrays.copyOf("阅读".getBytes(Charset.forName("GBK")), 8);
        assertArrayEquals(stored, pages.car.lightModeNames.get(5));
        // The brightness set earlier, 8, is stored as the first value of the same slot, 5.
        assertEquals(8, pages.car.lightModeValues.get(5)[0]);

        pages.back();
        page = pages.openUnit(pages.unit("照明"));
        RecyclerView reopened = page.findViewById(R.id.recycle_view_fragment_light);
        Wait.until("the saved mode listed again", () -> "阅读".equals(UnitPages.modeTitle(reopened, 0)));
    }
}
