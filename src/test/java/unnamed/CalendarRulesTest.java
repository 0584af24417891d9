/*
 * Checks the calendar and almanac rules in LunarCalendar and AlmanacAdvice as plain JUnit, with no
 * Android runtime. Each test passes fixed solar dates as day, month and year and compares the
 * returned arrays, names or HTML fragments with known answers. warning() takes the first line of
 * the daily advice, so the advice test can match only by its opening words.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The calendar and almanac rules that the day page, the month grid and the widget rest on.
 */
public class CalendarRulesTest {

	@Test
	public void solarToLunarAroundTetAndInLeapMonthYears() {
		// solarToLunar returns {lunar day, lunar month, lunar year}, so the day before Tết still
		// counts as day 29 of month 12 of the lunar year 2024.
		assertArrayEquals(new int[] { 29, 12, 2024 }, LunarCalendar.solarToLunar(28, 1, 2025));
		assertArrayEquals(new int[] { 1, 1, 2025 }, LunarCalendar.solarToLunar(29, 1, 2025));
		// 2023 repeats month 2, and 2025 month 6: the leap month keeps the number of the one before.
		assertArrayEquals(new int[] { 30, 2, 2023 }, LunarCalendar.solarToLunar(21, 3, 2023));
		// The day after lunar 30-2 starts again at day 1 with the same month number 2, so the
		// returned array cannot tell the leap month from the ordinary one.
		assertArrayEquals(new int[] { 1, 2, 2023 }, LunarCalendar.solarToLunar(22, 3, 2023));
		// Only the month after the leap month moves the number on, here to 3.
		assertArrayEquals(new int[] { 1, 3, 2023 }, LunarCalendar.solarToLunar(20, 4, 2023));
		assertArrayEquals(new int[] { 1, 6, 2025 }, LunarCalendar.solarToLunar(25, 7, 2025));
		assertArrayEquals(new int[] { 1, 7, 2025 }, LunarCalendar.solarToLunar(23, 8, 2025));
	}

	@Test
	public void dayNumbersWeekdaysAndMonthLengths() {
		// Consecutive day numbers across the 1582 calendar change: 4 October is 2299160 and 15
		// October is 2299161, so the ten skipped dates get no numbers.
		assertEquals(2299161, LunarCalendar.toJulianDay(15, 10, 1582));
		assertEquals(2299160, LunarCalendar.toJulianDay(4, 10, 1582));
		assertEquals(2451545, LunarCalendar.toJulianDay(1, 1, 2000));
		// 1 January 2000, day 2451545, is a Saturday, and the names then follow day by day.
		assertEquals("Thứ bảy", LunarCalendar.weekdayName(1, 1, 2000));
		assertEquals("Chủ nhật", LunarCalendar.weekdayName(2, 1, 2000));
		assertEquals("Thứ hai", LunarCalendar.weekdayName(3, 1, 2000));
		// Century years are leap only when divisible by 400: 1900 gets 28 days in February and
		// 2000 gets 29.
		assertEquals(28, LunarCalendar.daysInMonth(2, 1900));
		assertEquals(29, LunarCalendar.daysInMonth(2, 2000));
		assertEquals(29, LunarCalendar.daysInMonth(2, 2024));
		assertEquals(30, LunarCalendar.daysInMonth(4, 2024));
	}

	@Test
	public void canChiNamesAndSolarTerms() {
		assertEquals("Mậu Ngọ", LunarCalendar.dayCanChi(1, 1, 2000));
		assertEquals("Mậu Dần", LunarCalendar.monthCanChi(1, 2000));
		assertEquals("Canh Thìn", LunarCalendar.yearCanChi(2000));
		assertEquals("Ất Tỵ", LunarCalendar.yearCanChi(2025));
		// The 20th gives the bare term name and the 21st the name with an italic note, so the two
		// dates take different paths in solarTermName.
		assertEquals("Xuân phân", LunarCalendar.solarTermName(20, 3, 2025));
		assertEquals("Xuân phân<i> (Giữa xuân) </i>", LunarCalendar.solarTermName(21, 3, 2025));
	}

	@Test
	public void eventNamesPreferTheLunarHoliday() {
		// lunarEventName takes a lunar day and month and returns null when no holiday matches.
		assertEquals("Tết Nguyên Đán", LunarCalendar.lunarEventName(3, 1));
		assertNull(LunarCalendar.lunarEventName(4, 1));
		assertEquals("Ngày Halloween", LunarCalendar.solarEventName(31, 10));
		assertNull(LunarCalendar.solarEventName(30, 10));
		// eventName takes a solar date and falls back to the solar holiday when the lunar date has
		// none.
		assertEquals("Lễ Tình Nhân", LunarCalendar.eventName(14, 2, 2025));
		// 2 September 2020 is both the National Day and lunar 15-7.
		assertEquals("Lễ Vu Lan", LunarCalendar.eventName(2, 9, 2020));
		// Null only when neither the solar date nor its lunar date has an event.
		assertNull(LunarCalendar.eventName(5, 2, 2025));
	}

	/**
	 * Element 0 of getDailyAdvice is the warning line and element 1 the advice line.
	 */
	private static String warning(int day, int month, int year) {
		return AlmanacAdvice.getDailyAdvice(day, month, year)[0];
	}

	@Test
	public void dailyAdviceByLunarDayStarsAndOfficers() {
		assertTrue(warning(2, 4, 2025).startsWith("Có sao xấu là Nguyệt kỵ"));
		assertTrue(warning(4, 4, 2025).startsWith("Có sao xấu là Tam Nương"));
		assertTrue(warning(8, 4, 2025).startsWith("Có sao xấu là Sát Chủ"));
		assertTrue(warning(12, 4, 2025).startsWith("Có sao xấu là Thọ Tử"));
		assertTrue(warning(9, 4, 2025).startsWith("Có sao xấu là Vãng Vong"));
		// Vãng Vong in lunar months 9 to 12 falls on the Thìn, Mùi, Tuất and Sửu days.
		assertTrue(warning(19, 10, 2024).startsWith("Có sao xấu là Vãng Vong"));
		assertTrue(warning(15, 11, 2024).startsWith("Có sao xấu là Vãng Vong"));
		assertTrue(warning(12, 12, 2024).startsWith("Có sao xấu là Vãng Vong"));
		assertTrue(warning(20, 1, 2025).startsWith("Có sao xấu là Vãng Vong"));
		// When no bad star applies, the warning names the day's officer (Trực) instead.
		assertTrue(warning(12, 11, 2024).startsWith("Đây là ngày Trực Chấp"));
		assertTrue(warning(5, 4, 2025).startsWith("Đây là ngày Trực Kiến"));
		assertTrue(warning(6, 4, 2025).startsWith("Đây là ngày Trực Trừ"));
		assertTrue(warning(7, 4, 2025).startsWith("Đây là ngày Trực Mãn"));
		assertTrue(warning(26, 4, 2025).startsWith("Đây là ngày Trực Thu"));
		assertTrue(warning(27, 4, 2025).startsWith("Đây là ngày Trực Khai"));
		assertTrue(AlmanacAdvice.getDailyAdvice(6, 4, 2025)[1].startsWith("Nên chữa bệnh"));
	}

	@Test
	public void goodHoursAndDirections() {
		// Hour index runs 0 to 11 over the twelve two-hour branches, starting at Tý.
		boolean[] good = new boolean[12];
		for (int i = 0; i < 12; i++) {
			good[i] = AlmanacAdvice.isGoodHour(8, 4, 2025, i);
		}
		// Dần, Mão, Tỵ, Thân, Tuất and Hợi
		assertTrue(good[2] && good[3] && good[5] && good[8] && good[10] && good[11]);
		assertFalse(good[0] || good[1] || good[4] || good[6] || good[7] || good[9]);
		// Both directions come back as HTML with the label in bold, as they are put into the day
		// page.
		assertEquals("<b>Tài Thần:</b> Đông", AlmanacAdvice.wealthGodDirection(8, 4, 2025));
		assertEquals("<b>Hỷ Thần:</b> Chính Nam", AlmanacAdvice.joyGodDirection(8, 4, 2025));
	}
}
