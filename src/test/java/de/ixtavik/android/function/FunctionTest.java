/*
 * Unit tests, without Robolectric, of the number, string and date helpers. They run with the
 * default locale switched to US and restored afterwards, so decimal points and date parsing follow
 * the US format.
 */
package de.ixtavik.android.function;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FunctionTest {

	private Locale myLocale;

	@Before
	public void setUp() {
		myLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void tearDown() {
		Locale.setDefault(myLocale);
	}

	@Test
	public void roundFixDecimalPadsToTheGivenCount() {
		// Rounding keeps exactly the given number of decimals and pads with zeros, so 1780 with 2
		// gives 1780.00.
		assertEquals("2.5", digits.roundFixDecimal(2.5, 1));
		assertEquals("2.500", digits.roundFixDecimal(2.5, 3));
		assertEquals("1780.00", digits.roundFixDecimal(1780, 2));
		assertEquals("3.14", digits.roundFixDecimal(3.14159, 2));
	}

	@Test
	public void addLeadingZerosPadsToTheDigitCount() {
		assertEquals("0005", string.addLeadingZeros(5, 4));
		assertEquals("007", string.addLeadingZeros("7", 3));
		assertEquals("05", string.addLeadingZeros(5));
		// A number with more digits than asked for stays whole; the one-argument form pads to two
		// digits.
		assertEquals("123", string.addLeadingZeros(123, 2));
	}

	@Test
	public void convertString2DateKeepsTheTime() {
		Calendar curCalendar = Calendar.getInstance();

		// "3/05/2021 10:30:00 PM" is read as 5 March at 22:30; an empty string and 31 February
		// both give null.
		curCalendar.setTime(datetime.convertString2Date("3/05/2021 10:30:00 PM"));
		assertEquals(2021, curCalendar.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, curCalendar.get(Calendar.MONTH));
		assertEquals(5, curCalendar.get(Calendar.DAY_OF_MONTH));
		assertEquals(22, curCalendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, curCalendar.get(Calendar.MINUTE));

		assertNull(datetime.convertString2Date(""));
		assertNull(datetime.convertString2Date("31.02.2020"));
	}

	@Test
	public void convertString2TimestampGivesYearMonthDay() {
		// Both date layouts reduce to yyyyMMdd, and text that is no date gives an empty string.
		assertEquals("20210305", datetime.convertString2Timestamp("05.03.2021"));
		assertEquals("20210305", datetime.convertString2Timestamp("2021-03-05 08:00:00"));
		assertEquals("", datetime.convertString2Timestamp("no date"));
	}

	@Test
	public void convertSeconds2TimeAndBack() {
		// 3725.6 s rounds to 3726 s = 1 h 2 min 6 s. Hours are not wrapped, so 90000 s is
		// 25:00:00.
		assertEquals("01:02:06", datetime.convertSeconds2Time(3725.6));
		assertEquals("25:00:00", datetime.convertSeconds2Time(90000));
		assertEquals(3726, datetime.convertTime2Seconds("01:02:06"));
		// The second argument is returned for 24:00:00, for a zero time and for a string without
		// seconds.
		assertEquals(-1, datetime.convertTime2Seconds("24:00:00", -1));
		assertEquals(-1, datetime.convertTime2Seconds("00:00:00", -1));
		assertEquals(-1, datetime.convertTime2Seconds("01:02", -1));
	}
}
