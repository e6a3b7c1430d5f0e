/*
 * Checks small rule helpers used by the hosted games. DateUtilImpl builds a Date from year,
 * zero-based month and day. It rolls days and months that are out of range into the neighbouring
 * ones, and its before and after answer false for null. GOLD and GAME lookups are checked for a
 * round trip through each constant's value and for what unknown values fall back to.
 */
package com.garbenix.gaming.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.games.utils.word.DateUtilImpl;
import com.garbenix.gaming.utls.Constants.GAME;
import com.garbenix.gaming.utls.Constants.GOLD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import word.game.ui.calendar.Date;

@RunWith(RobolectricTestRunner.class)
public class HostedGameRulesTest {

    private final DateUtilImpl dates = new DateUtilImpl();

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void gameDateMonthsCountFromZeroAndDaysRollOver() {
        // Month 11 is December because months count from 0.
        Date newYearsEve = dates.newDate(2023, 11, 31);
        assertEquals(Calendar.DECEMBER, newYearsEve.getMonth());
        assertEquals(31, newYearsEve.getDate());
        Date january = dates.newDate(2024, 0, 1);
        assertEquals(Calendar.JANUARY, january.getMonth());
        assertEquals(31, january.getNumDaysInMonth());
        // The first of January 2024 falls on a Monday.
        assertEquals(Calendar.MONDAY, january.getDay());

        // 29 February 2023 does not exist and rolls to 1 March; day 0 is the last day of the month
        // before, and month 12 is January of the next year.
        assertDate(dates.newDate(2023, 1, 29), 2023, Calendar.MARCH, 1);
        assertDate(dates.newDate(2024, 0, 0), 2023, Calendar.DECEMBER, 31);
        assertDate(dates.newDate(2023, 12, 1), 2024, Calendar.JANUARY, 1);
    }

    @Test
    public void gameDateOrderIgnoresNull() {
        Date early = dates.newDate(2023, 11, 31);
        Date late = dates.newDate(2024, 0, 1);
        assertTrue(early.before(late));
        assertFalse(late.before(early));
        assertTrue(late.after(early));
        assertFalse(early.after(late));
        // A date rebuilt from the same time value is neither before nor after the original.
        Date same = dates.newDate(early.getTime());
        assertFalse(early.before(same));
        assertFalse(early.after(same));
        assertFalse(early.before(null));
        assertFalse(early.after(null));
    }

    @Test
    public void goldAndGameLookupsFallBackForUnknownValues() {
        for (GOLD gold : GOLD.values()) {
            assertEquals(gold, GOLD.getByValue(gold.id));
            // Lookup ignores case.
            assertEquals(gold, GOLD.getByValue(gold.id.toUpperCase()));
        }
        assertEquals(GOLD.GOLD_VIDEO, GOLD.getByValue("gold_100"));
        // Lookup goes by id, not constant name, so "GOLD_VIDEO" is unknown and, like "", falls
        // back to GOLD_1000.
        assertEquals(GOLD.GOLD_1000, GOLD.getByValue("GOLD_VIDEO"));
        assertEquals(GOLD.GOLD_1000, GOLD.getByValue(""));

        for (GAME game : GAME.values()) {
            assertEquals(game, GAME.getByValue(game.type));
        }
        // Type 17 and type -1 both give SNAKE.
        assertEquals(GAME.SNAKE, GAME.getByValue(17));
        assertEquals(GAME.SNAKE, GAME.getByValue(-1));
    }

    private static void assertDate(Date date, int year, int month, int day) {
        assertEquals(year, date.getYear());
        assertEquals(month, date.getMonth());
        assertEquals(day, date.getDate());
    }
}
