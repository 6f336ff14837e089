package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import info.androidx.photologf.db.DayMemo;
import info.androidx.photologf.db.DayMemoDao;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilString;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the calendar rests on: UtilString's date and number formats, the DAOs' save and list.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void utilStringFormats() {
        assertEquals("2024-03-05", UtilString.dateformat(2024, 3, 5));
        // An unpadded string is normalised to the same zero-padded form the int overload gives.
        assertEquals("2024-03-05", UtilString.dateformat("2024-3-5"));

        Calendar cal = UtilString.toCalendar("2024-03-05 07:08:09", Calendar.getInstance());
        assertDate(cal, 2024, Calendar.MARCH, 5);
        assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(8, cal.get(Calendar.MINUTE));
        assertEquals(9, cal.get(Calendar.SECOND));
        // The calendar passed in is reused and returned, and seconds may be left out.
        cal = UtilString.toCalendar("2024-03-05 23:45", cal);
        assertDate(cal, 2024, Calendar.MARCH, 5);
        assertEquals(23, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, cal.get(Calendar.MINUTE));
        cal = UtilString.toCalendar("2023-12-31", cal);
        assertDate(cal, 2023, Calendar.DECEMBER, 31);
        // A date-only string resets the time of day to midnight.
        assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
        // an empty date leaves the calendar as it is, a bad one is refused
        assertSame(cal, UtilString.toCalendar("", cal));
        assertDate(cal, 2023, Calendar.DECEMBER, 31);
        try {
            // A date in slash form is refused with IllegalArgumentException, not parsed.
            UtilString.toCalendar("31/12/2023", cal);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // month from 1; a day the month does not have fails on get (calcFields falls back to the last day)
        cal = UtilString.toCalendar(2024, 2, 29, Calendar.getInstance());
        assertDate(cal, 2024, Calendar.FEBRUARY, 29);
        // 2023 is not a leap year, so 29 February does not exist.
        cal = UtilString.toCalendar(2023, 2, 29, cal);
        try {
            cal.get(Calendar.DAY_OF_MONTH);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        assertEquals("05", UtilString.pad(5));
        assertTrue(UtilString.checkNum("42"));
        assertFalse(UtilString.checkNum("4a"));
        assertFalse(UtilString.checkNum(""));
        // With true the 24-hour text is kept; with false 13:05 becomes 1:05 with a PM suffix.
        assertEquals("13:05", UtilString.getHour12("13:05", true));
        assertEquals("1:05 PM", UtilString.getHour12("13:05", false));
    }

    @Test
    public void daosSaveInsertsThenUpdatesAndListFiltersAndOrders() {
        Context context = RuntimeEnvironment.getApplication();
        TodoDao todoDao = new TodoDao(context);
        assertTrue(todoDao.list(null, null, null).isEmpty());
        Todo late = todo("2024-03-05", "18:00", 1L);
        Todo early = todo("2024-03-05", "07:30", 2L);
        todo("2024-03-06", "06:00", 3L);
        // Four rows in all: two on 2024-03-05, one on 03-06 and one on 02-29, which lies outside
        // March.
        todo("2024-02-29", "12:00", 4L);

        // update: same row, new values, no new row
        late.setContent("sunset");
        Long rowid = late.getRowid();
        // Saving a row that already has an id returns the same object and keeps its id.
        assertSame(late, todoDao.save(late));
        assertEquals(rowid, late.getRowid());
        assertEquals(4, todoDao.list(null, null, null).size());
        assertEquals("sunset", todoDao.load(rowid).getContent());

        // Sorting by hiduke then jikana puts the 07:30 row ahead of the 18:00 row.
        List<Todo> day = todoDao.list("hiduke = ?", new String[]{"2024-03-05"}, "hiduke,jikana,_id");
        assertEquals(2, day.size());
        assertEquals(early.getRowid(), day.get(0).getRowid());
        assertEquals(Long.valueOf(2L), day.get(0).getBackid());
        // a column never written reads back as "", not null
        assertEquals("", day.get(0).getTitle());
        List<Todo> month = todoDao.list("(hiduke >= ? and hiduke <= ?)",
                new String[]{"2024-03-01", "2024-03-31"}, "hiduke,jikana,_id");
        // The range keeps both 03-05 rows and the 03-06 row and drops 02-29; 03-06 sorts last.
        assertEquals(3, month.size());
        assertEquals("2024-03-06", month.get(2).getHiduke());
        // Four inserts and one update leave the largest id at 4.
        assertEquals(4L, todoDao.getMaxId());

        DayMemoDao memoDao = new DayMemoDao(context);
        DayMemo memo = new DayMemo();
        memo.setHiduke("2024-03-05");
        memo.setMark("mark01");
        // Reassigned so the memo holds its row id; the next save then updates instead of
        // inserting, leaving two memos.
        memo = memoDao.save(memo);
        memo.setMark2("mark02");
        memoDao.save(memo);
        DayMemo other = new DayMemo();
        other.setHiduke("2024-03-01");
        other.setMark2("mark03");
        memoDao.save(other);
        List<DayMemo> memos = memoDao.list("(hiduke >= ? and hiduke <= ?)",
                new String[]{"2024-03-01", "2024-03-31"}, "hiduke");
        assertEquals(2, memos.size());
        // Sorted by hiduke, the 03-01 memo comes first, and its mark was never written.
        assertEquals("", memos.get(0).getMark());
        assertEquals("mark01", memos.get(1).getMark());
        assertEquals("mark02", memos.get(1).getMark2());
    }

    private static Todo todo(String hiduke, String jikana, long backid) {
        Todo todo = new Todo();
        todo.setHiduke(hiduke);
        todo.setJikana(jikana);
        todo.setBackid(backid);
        // Saves immediately and returns the saved row, so callers get an object with its row id
        // set.
        return new TodoDao(RuntimeEnvironment.getApplication()).save(todo);
    }

    private static void assertDate(Calendar cal, int year, int month, int day) {
        // The month is compared with Calendar's zero-based constants, e.g. MARCH for the third
        // month.
        assertEquals(year, cal.get(Calendar.YEAR));
        assertEquals(month, cal.get(Calendar.MONTH));
        assertEquals(day, cal.get(Calendar.DAY_OF_MONTH));
    }
}
