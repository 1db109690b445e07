/*
 * Tests the cascading charge lookup, where each of four spinners is filled from the database by
 * the choice above it and a text view lists the chosen path. Helpers read a spinner's options from
 * its cursor and choose one by text, waiting until the selection holds and the next spinner has an
 * adapter.
 */
package com.belvolor.lawyer.ui;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.BootstrapApplication;
import com.belvolor.common.dao.ZuimingsDao;
import com.belvolor.lawyer.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The charge lookup: four spinners over zuiming.csv, imported into the database on first start. */
@RunWith(RobolectricTestRunner.class)
public class ZuimingActivityTest extends AppTestSupport {
    ZuimingActivity zuiming;

    ZuimingActivity start() {
        return zuiming = Robolectric.setupActivity(ZuimingActivity.class);
    }

    /**
     * level runs from 1 to 4; any other value throws ArrayIndexOutOfBoundsException.
     */
    Spinner spinner(int level) {
        return (Spinner) zuiming.findViewById(new int[] {R.id.spinner_level1, R.id.spinner_level2,
                R.id.spinner_level3, R.id.spinner_level4}[level - 1]);
    }

    /** The texts a spinner offers. */
    List<String> options(int level) {
        Cursor c = ((SimpleCursorAdapter) spinner(level).getAdapter()).getCursor();
        List<String> texts = new ArrayList<String>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            // Column 1 of the cursor holds the text the spinner shows.
            texts.add(c.getString(1));
        }
        return texts;
    }

    /** Picks the option with this text, as a user does, and lets the next spinner fill. */
    void choose(int level, String text) throws Exception {
        int position = options(level).indexOf(text);
        spinner(level).setSelection(position);
        waitFor(() -> spinner(level).getSelectedItemPosition() == position);
        // Level 4 has no next spinner, so this wait ends at once for it.
        waitFor(() -> level == 4 || spinner(level + 1).getAdapter() != null);
    }

    String shown() {
        return ((TextView) zuiming.findViewById(R.id.tv_show)).getText().toString();
    }

    @Test
    public void choosingDownTheLevelsShowsTheCharge() throws Exception {
        start();
        assertEquals(List.of("刑法分则", "单行刑法"), options(1));
        choose(1, "刑法分则");
        assertEquals(5, options(2).size());
        choose(2, "侵犯财产罪");
        assertEquals(List.of("盗窃罪", "诈骗罪"), options(3));
        choose(3, "诈骗罪");
        // With only three levels the path ends in a newline.
        waitFor(() -> shown().equals("刑法分则\n侵犯财产罪\n诈骗罪\n"));
    }

    @Test
    public void importsOnceAndShowsLevelFourOnlyWhenSet() throws Exception {
        ZuimingsDao dao = BootstrapApplication.getInstance().getDaoSession().getZuimingsDao();
        start();
        // Starting twice still leaves 12 rows, so the CSV import adds nothing on a later start.
        assertEquals(12, dao.count());
        start();
        assertEquals(12, dao.count());

        View level4 = zuiming.findViewById(R.id.rl_level4);
        choose(1, "刑法分则");
        choose(2, "破坏社会主义市场经济秩序罪");
        choose(3, "生产、销售伪劣商品罪");
        assertEquals(List.of("生产、销售伪劣产品罪", "生产、销售假药罪"), options(4));
        choose(4, "生产、销售假药罪");
        // With a level-four choice the path ends on that name with no trailing newline.
        waitFor(() -> shown().endsWith("生产、销售伪劣商品罪\n生产、销售假药罪"));
        assertEquals(View.VISIBLE, level4.getVisibility());
        // Changing level 3 refills level 4 and shows its first option, 集资诈骗罪, without a choose
        // call for level 4.
        choose(3, "金融诈骗罪");
        waitFor(() -> shown().endsWith("金融诈骗罪\n集资诈骗罪"));
        assertEquals(View.VISIBLE, level4.getVisibility());
        choose(2, "侵犯财产罪");
        waitFor(() -> shown().equals("刑法分则\n侵犯财产罪\n盗窃罪\n"));
        // Moving to a branch without a fourth level hides that row again.
        assertEquals(View.INVISIBLE, level4.getVisibility());
    }
}
