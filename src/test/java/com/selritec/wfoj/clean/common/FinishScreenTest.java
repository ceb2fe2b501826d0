/*
 * Checks the screen shown after a quick clean. It must show the amount handed to it in its intent,
 * list feature cards that open their screens, and take the user home from its return button.
 * finishScreen builds the screen from such an intent, and card fetches the view of the nth card
 * after the list's header rows.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishScreenTest {

    /** A clean flow hands the cleaned amount over under the (hidden) size key, as juwef/JuJCActivity.goFinish does. */
    private JuQuickFinishActivity finishScreen(String amount) {
        Intent handed = new Intent(RuntimeEnvironment.getApplication(), JuQuickFinishActivity.class);
        handed.putExtra(StringDecoder.decode(""), amount);
        return Robolectric.buildActivity(JuQuickFinishActivity.class, handed).setup().get();
    }

    private View card(ListView list, int index) {
        // Adapter positions count the header rows, so card 0 is at position getHeaderViewsCount();
        // with one header, card 1 is position 2. Passing no convertView makes the adapter build a
        // fresh view, whose own listener the test then clicks.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void showsTheAmountItWasHandedAndItsCardsOpenTheirFeatures() {
        JuQuickFinishActivity screen = finishScreen("123 MB");
        assertEquals("123 MB", ((TextView) screen.findViewById(R.id.size)).getText().toString());
        assertEquals(screen.getString(R.string.quick_clenk_name),
                ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        ListView list = screen.findViewById(R.id.result_list);
        View junkCard = card(list, 0);
        assertEquals(screen.getString(R.string.junk_clean),
                ((TextView) junkCard.findViewById(R.id.tv_junk_num)).getText().toString());
        // Each card click is checked through the next intent the screen started.
        junkCard.performClick();
        assertEquals(JuJCActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        View boostCard = card(list, 1);
        assertEquals(screen.getString(R.string.scan_finish_item_name_boost),
                ((TextView) boostCard.findViewById(R.id.tv_junk_num)).getText().toString());
        boostCard.performClick();
        assertEquals(JuPBActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsHome() {
        JuQuickFinishActivity screen = finishScreen("5 MB");
        screen.findViewById(R.id.tv_return).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set so that going home brings back an existing
        // MainActivity and drops the screens above it; the finish screen must also finish itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
