/*
 * Converts Gregorian dates to a lunisolar calendar whose names are Vietnamese, and names the day's
 * stems and branches, solar term, weekday and holidays. Every calculation starts from toJulianDay,
 * a whole-day count. newMoonDay turns a lunation index into a new-moon day, and sunLongitude gives
 * the Sun's longitude on a day. lunarMonthStart combines the two to anchor each lunar year on its
 * 11th month, and solarToLunar builds day, month and year on that anchor. The naming methods index
 * the arrays of LunarNames, and all members are static with no state written after class
 * initialisation.
 */
package unnamed;

public final class LunarCalendar {

	/**
	 * Row r holds (2r + c) mod 10 for column c, as indices into LunarNames.stems; hourName picks a
	 * row through digitToTableIndex and reads only column 0, so row 3 yields stem index 6.
	 */
	private static final byte[][] dayStemTable = new byte[][]{
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1},
            {2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3},
            {4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5},
            {6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7},
            {8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
    };

	/**
	 * Computes the Julian Day Number with integer arithmetic over a year shifted to begin in
	 * March, so February's variable length falls at the year's end. Example 1 Jan 2000: a = 1, y =
	 * 6799, m = 10, (153*10+2)/5 = 306, and the sum comes to 2451545.
	 */
	public static int toJulianDay(int day, int month, int year) {
        // For month 1..12, integer division makes this 1 for January and February and 0 for every
        // other month.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        int jd = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        // Days before JD 2299161, the first day of the Gregorian calendar, are recomputed with the
        // Julian-calendar rule, which drops the century corrections.
        if (jd < 2299161) {
            jd = day + (153 * m + 2) / 5 + 365 * y + y / 4 - 32083;
        }
        return jd;
    }

	/**
	 * Estimates the day of the new moon k mean lunations of 29.53058868 days from the epoch term
	 * 2415020.75933, then adds periodic sine corrections; k is negative for earlier dates.
	 */
	private static int newMoonDay(int k) {
        double T, T2, T3, dr, Jd1, M, M1, B1, Cx, Jdx;
        double lunarOffset;
        // px is 7/24 of a day, so the day is floored 7 hours ahead of the Julian-day time scale.
        final double px = 7 / 24.0;
        // 1236.85 lunations make about 36525 days, so T is k in Julian centuries.
        T = k / 1236.85;
        T2 = T * T;
        T3 = T2 * T;
        dr = Math.PI / 180;
        Jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * T2 - 0.000000155 * T3;
        Jd1 = Jd1 + 0.00033 * Math.sin((166.56 + 132.87 * T - 0.009173 * T2) * dr);
        M = 359.2242 + 29.10535608 * k - 0.0000333 * T2 - 0.00000347 * T3;
        M1 = 306.0253 + 385.81691806 * k + 0.0107306 * T2 + 0.00001236 * T3;
        B1 = 21.2964 + 390.67050646 * k - 0.0016528 * T2 - 0.00000239 * T3;
        // Cx sums sine terms in M, M1 and B1, taken in degrees and converted with dr, that shift
        // the mean time by a fraction of a day.
        Cx = (0.1734 - 0.000393 * T) * Math.sin(dr * M) + 0.0021 * Math.sin(2 * dr * M);
        Cx = Cx - 0.4068 * Math.sin(dr * M1) + 0.0161 * Math.sin(dr * 2 * M1);
        Cx = Cx - 0.0004 * Math.sin(dr * 3 * M1);
        Cx = Cx + 0.0104 * Math.sin(dr * 2 * B1) - 0.0051 * Math.sin(dr * (M + M1));
        Cx = Cx - 0.0074 * Math.sin(dr * (M - M1)) + 0.0004 * Math.sin(dr * (2 * B1 + M));
        Cx = Cx - 0.0004 * Math.sin(dr * (2 * B1 - M)) - 0.0006 * Math.sin(dr * (2 * B1 + M1));
        Cx = Cx + 0.0010 * Math.sin(dr * (2 * B1 - M1)) + 0.0005 * Math.sin(dr * (2 * M1 + M));
        // A different polynomial is used for T below -11, about 1100 years before the epoch;
        // whichever is chosen is subtracted from the corrected time.
        if (T < -11) {
            lunarOffset = 0.001 + 0.000839 * T + 0.0002261 * T2 - 0.00000845 * T3 - 0.000000081 * T * T3;
        } else {
            lunarOffset = -0.000278 + 0.000265 * T + 0.000262 * T2;
        }
        Jdx = Jd1 + Cx - lunarOffset;
        // Adding 0.5 moves from the noon-based Julian day to a midnight-based day, so the floor
        // lands on the same scale as toJulianDay.
        return (int) Math.floor(Jdx + 0.5 + px);
    }

	/**
	 * Returns the Sun's longitude in degrees at the start of the given day: subtracting 0.5 and
	 * the 7-hour px gives the preceding local midnight, counted in Julian centuries from JD
	 * 2451545.0.
	 */
	private static double sunLongitude(int day) {
        double T, T2, dr, M, L0, DL, _G;
        final double px = 7 / 24.0;
        T = (day - 0.5 - px - 2451545.0) / 36525;
        T2 = T * T;
        dr = Math.PI / 180;
        M = 357.52910 + 35999.05030 * T - 0.0001559 * T2 - 0.00000048 * T * T2;
        L0 = 280.46645 + 36000.76983 * T + 0.0003032 * T2;
        DL = (1.914600 - 0.004817 * T - 0.000014 * T2) * Math.sin(dr * M);
        DL = DL + (0.019993 - 0.000101 * T) * Math.sin(dr * 2 * M) + 0.000290 * Math.sin(dr * 3 * M);
        L0 = L0 + DL;
        // Reducing with floor keeps negative values in [0, 360) as well; callers divide by 30 to
        // get a sector 0..11.
        _G = L0 - 360 * (int) Math.floor(L0 / 360);
        return _G;
    }

	// Julian day of the new moon that starts the 11th lunar month of the given year
	private static int lunarMonthStart(int year) {
        int k, a11;
        double sunLong;

        // k counts whole mean lunations of 29.530588853 days from the epoch 2415021.076998695 to
        // 31 December, so newMoonDay(k) is a new moon near that year's end.
        k = (int) (Math.floor((toJulianDay(31, 12, year) - 2415021.076998695) / 29.530588853));
        a11 = newMoonDay(k);
        sunLong = sunLongitude(a11);
        // Sector 9 or above means the Sun is at or past 270 degrees at this new moon, so the month
        // containing the 270-degree point began one lunation earlier.
        if ((int) Math.floor(sunLong / 30) >= 9) {
            a11 = newMoonDay(k - 1);
        }
        return a11;
    }

	/**
	 * Returns {day, month, year} in the lunar calendar. It finds the new moon on or before the
	 * date and places that month between two consecutive 11th-month starts. Months are numbered
	 * from 11, and the count drops by one after a leap month. No leap flag is returned, so a leap
	 * month shares its number with the month before.
	 */
	public static int[] solarToLunar(int dd, int mm, int yy) {
        int k, monthStart, monthEnd, yearStart, nextYearStart, lunarMonth, lunarYear, lunarDay, diff, leap, arc, nextArc;
        int[] lunarDate;

        // monthEnd holds the date's own day number, not a month boundary.
        monthEnd = toJulianDay(dd, mm, yy);
        k = (int) (Math.floor((monthEnd - 2415021.076998695) / 29.530588853));
        // Tries the following lunation first and falls back to k when that new moon lies after the
        // date, leaving the latest new moon on or before it.
        monthStart = newMoonDay(k + 1);
        if (monthStart > monthEnd) {
            monthStart = newMoonDay(k);
        }
        nextYearStart = lunarMonthStart(yy);
        // If yy's 11th month starts on or after the date's month, the span opens at the previous
        // year's 11th month. Otherwise it runs from yy's 11th month to the next one, and yy is
        // incremented, which lunarYear below relies on.
        if (nextYearStart >= monthStart) {
            yearStart = lunarMonthStart(yy - 1);
        } else {
            yy++;
            yearStart = nextYearStart;
            nextYearStart = lunarMonthStart(yy);
        }
        // Day 1 is the new-moon day itself.
        lunarDay = monthEnd - monthStart + 1;
        // Dividing by 29 counts whole lunations: n months of 29 or 30 days span 29n..30n days,
        // which divides to n while n is below 29. Example: 59 days gives diff 2, month 13, wrapped
        // to 1 below.
        diff = (int) Math.floor((monthStart - yearStart) / 29);
        lunarMonth = 11 + diff;
        // More than 365 days between two 11th-month starts means 13 lunations, one of them a leap
        // month.
        if (nextYearStart - yearStart > 365) {
            // the lunar year has a leap month: find where the sun's arc stops changing
            k = (int) Math.floor(0.5 + (yearStart - 2415021.076998695) / 29.530588853);
            leap = 1;
            // Compares the 30-degree solar sector at each month start, from the month after
            // yearStart on, with the next start. The first month whose start and end share a
            // sector sits at offset leap - 1 from yearStart. The leap >= 14 test bounds the loop.
            arc = (int) Math.floor(sunLongitude(newMoonDay(k + 1)) / 30);
            while (true) {
                leap++;
                nextArc = (int) Math.floor(sunLongitude(newMoonDay(k + leap)) / 30);
                if (nextArc == arc || leap >= 14) {
                    break;
                }
                arc = nextArc;
            }
            // Months from the leap month onward are numbered one lower. Example leap = 2: the
            // month after month 11 has diff 1 and becomes 10 + 1 = 11 again.
            if (diff >= leap - 1) {
                lunarMonth = 10 + diff;
            }
        }
        lunarMonth = lunarMonth > 12 ? lunarMonth - 12 : lunarMonth;
        // Months 11 and 12 near the start of the span (diff below 4) precede the lunar new year,
        // so they take the previous year.
        lunarYear = (lunarMonth >= 11 && diff < 4) ? yy - 1 : yy;
        lunarDate = new int[3];
        lunarDate[0] = lunarDay;
        lunarDate[1] = lunarMonth;
        lunarDate[2] = lunarYear;
        return lunarDate;
    }

	/**
	 * Divisible by 4, except century years unless divisible by 400; 1900 gives false, 2000 true.
	 */
	private static boolean isLeapYear(int yy) {
        boolean result = false;

        if (yy % 4 == 0) {
            result = true;
            if (yy % 100 == 0) {
                result = false;
                if (yy % 400 == 0)
                    result = true;
            }
        }

        return result;
    }

	/**
	 * mm must be 1..12, otherwise the array access throws ArrayIndexOutOfBoundsException; February
	 * gains one day in leap years.
	 */
	public static byte daysInMonth(int mm, int yy) {
        byte[] daysInMonthList = new byte[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (!isLeapYear(yy)) {
            return daysInMonthList[mm - 1];
        }
        if (isLeapYear(yy)) {
            if (mm == 2) {
                return (byte)(daysInMonthList[mm - 1] + 1);
            }
            return daysInMonthList[mm - 1];
        }
        return (byte)-1;
    }

	public static String weekdayName(int dd, int mm, int yy) {
        // A Julian Day Number mod 7 is 0 on Mondays, so case 0 appends "hai", and case 6 replaces
        // the whole prefix with "Chủ nhật". Example 1 Jan 2000: 2451545 % 7 = 5, giving "Thứ bảy".
        int w = toJulianDay(dd, mm, yy) % 7;
        StringBuilder weekday = new StringBuilder("Thứ ");
        switch (w) {
            case 0:
                weekday.append("hai");
                break;
            case 1:
                weekday.append("ba");
                break;
            case 2:
                weekday.append("tư");
                break;
            case 3:
                weekday.append("năm");
                break;
            case 4:
                weekday.append("sáu");
                break;
            case 5:
                weekday.append("bảy");
                break;
            case 6:
                weekday.setLength(0);
                weekday.append("Chủ nhật");
                break;
        }
        return String.valueOf(weekday);
    }

	// every hour range yields the stem of the day's first (Tý) hour
	public static String hourName(int hh, int dd, int mm, int yy) {
        int dayJd;
        String result = null;
        // (dayJd + 9) % 10 is the day's stem index, as in dayCanChi; digitToTableIndex reduces it
        // mod 5, and column 0 of that row is twice that. Example JD 2451545: 2451554 % 10 = 4, row
        // 4, stem 8 "Nhâm". An hh outside 0..23 matches no branch and returns null.
        dayJd = toJulianDay(dd, mm, yy);
        // Hour 23 is caught here, before the last range could take it.
        if (hh == 23 || hh >= 0 && hh <= 1) {
            dayJd = dayJd + 9;
            result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
        } else {
            if (hh > 1 && hh <= 3) {
                dayJd = dayJd + 9;
                result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
            } else {
                if (hh > 3 && hh <= 5) {
                    dayJd = dayJd + 9;
                    result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                } else {
                    if (hh > 5 && hh <= 7) {
                        dayJd = dayJd + 9;
                        result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                    } else {
                        if (hh > 7 && hh <= 9) {
                            dayJd = dayJd + 9;
                            result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                        } else {
                            if (hh > 9 && hh <= 11) {
                                dayJd = dayJd + 9;
                                result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                            } else {
                                if (hh > 11 && hh <= 13) {
                                    dayJd = dayJd + 9;
                                    result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                } else {
                                    if (hh > 13 && hh <= 15) {
                                        dayJd = dayJd + 9;
                                        result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                    } else {
                                        if (hh > 15 && hh <= 17) {
                                            dayJd = dayJd + 9;
                                            result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                        } else {
                                            if (hh > 17 && hh <= 19) {
                                                dayJd = dayJd + 9;
                                                result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                            } else {
                                                if (hh > 19 && hh <= 21) {
                                                    dayJd = dayJd + 9;
                                                    result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                                } else {
                                                    if (hh > 21 && hh <= 23) {
                                                        dayJd = dayJd + 9;
                                                        result = new String(LunarNames.stems[dayStemTable[digitToTableIndex(dayJd % 10)][0]] + " Tý ");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

	/**
	 * Names the 15-degree solar term the Sun is in at the end of the given day: it repeats
	 * sunLongitude's series for the following midnight (the +1) and adds two small correction
	 * terms.
	 */
	public static String solarTermName(int dd, int mm, int yy) {
        double T, T2, dr, M, L0, DL, Lng;
        final double px = 7 / 24.0;
        T = (toJulianDay(dd, mm, yy) + 1 - 0.5 - px - 2451545.0) / 36525;
        T2 = T * T;
        dr = Math.PI / 180;
        M = 357.52910 + 35999.05030 * T - 0.0001559 * T2 - 0.00000048 * T * T2;
        L0 = 280.46645 + 36000.76983 * T + 0.0003032 * T2;
        DL = (1.914600 - 0.004817 * T - 0.000014 * T2) * Math.sin(dr * M);
        DL = DL + (0.019993 - 0.000101 * T) * Math.sin(dr * 2 * M) + 0.000290 * Math.sin(dr * 3 * M);
        // apparent longitude in radians
        Lng = (L0 + DL - 0.00569 - 0.00478 * Math.sin(dr * (125.04 - 1934.136 * T))) * dr;
        // Reduces Lng to [0, 2π) and multiplies by 12/π, making 24 sectors of 15 degrees with n =
        // 0 starting at longitude 0, in the order of LunarNames.solarTerms.
        int n = (int)Math.floor((Lng - 2 * Math.PI * (int) Math.floor(Lng / (2 * Math.PI))) / Math.PI * 12);
        String term = LunarNames.solarTerms[n];
        // Keys join day and month without separator or padding, so 21 March compares as "213"; on
        // a match the note is wrapped in HTML italics.
        if (LunarNames.termKeys[n].equals(String.valueOf(dd) + String.valueOf(mm))) {
            term += "<i> (" + LunarNames.termNotes[n] + ") </i>";
        }
        return term;
    }

	public static String dayCanChi(int dd, int mm, int yy) {
        int jd = toJulianDay(dd, mm, yy);
        // Branches starts at Dần. Example JD 2451545: stem (2451554) % 10 = 4 "Mậu", branch
        // (2451556) % 12 = 4 "Ngọ".
        return LunarNames.stems[(jd + 9) % 10] + " " + LunarNames.branches[(jd + 11) % 12];
    }

	public static String monthCanChi(int mm, int yy) {
        // mm is a lunar month 1..12, and branches starts at Dần, so month 1 maps to Dần. Example
        // mm = 1, yy = 2024: 24288 + 1 + 3 = 24292, stem index 2 "Bính".
        int monthCanChiOffset = 12 * (yy) + mm + 3;

        return LunarNames.stems[monthCanChiOffset % 10]
                + " " + LunarNames.branches[mm - 1];
    }

	public static String yearCanChi(int yy) {
        // Uses branchesFromZi, which starts at Tý. Example 2024: (2030) % 10 = 0 "Giáp", (2032) %
        // 12 = 4 "Thìn".
        return LunarNames.stems[(yy + 6) % 10]
                + " " + LunarNames.branchesFromZi[(yy + 8) % 12];
    }

	/**
	 * Maps 0..9 to the digit mod 5; any other value leaves -1.
	 */
	private static byte digitToTableIndex(int digit) {
        byte result = -1;
        switch (digit) {
            case 0:
            case 5:
                result = 0;
                break;
            case 1:
            case 6:
                result = 1;
                break;
            case 2:
            case 7:
                result = 2;
                break;
            case 3:
            case 8:
                result = 3;
                break;
            case 4:
            case 9:
                result = 4;
                break;
        }
        return result;
    }

	public static String lunarMonthName(int mm) {
        // The first suffix is appended for every month.
        String monthName = LunarNames.lunarMonthNames[mm - 1];
        monthName = monthName + LunarNames.monthSuffixes[0];
        return monthName;
    }

	public static String eventName(int dd, int mm, int yy) {
        String eventName;
        int[] lunarMonthArray;

        // The lunar lookup runs first, so a lunar holiday wins over a Gregorian one on the same
        // day.
        lunarMonthArray = solarToLunar(dd, mm, yy);
        eventName = lunarEventName(lunarMonthArray[0], lunarMonthArray[1]);
        if (eventName == null) {
            eventName = solarEventName(dd, mm);
        }
        return eventName;
    }

	public static String lunarEventName(int dd, int mm) {
        // dd and mm are a lunar day and month; the chain stops at the first matching test and
        // returns null when none matches.
        String holidayName = null;
        if (dd == 10 && mm == 3) {
            holidayName = LunarNames.holidays[17];
        } else if (dd == 5 && mm == 5) {
            holidayName = LunarNames.holidays[18];
        } else if (dd == 15 && mm == 8) {
            holidayName = LunarNames.holidays[19];
        } else if (dd == 23 && mm == 12) {
            holidayName = LunarNames.holidays[20];
        } else if (dd > 0 && dd <= 3 && mm == 1) {
            holidayName = LunarNames.holidays[21];
        } else if (dd == 15 && mm == 1) {
            holidayName = LunarNames.holidays[22];
        } else if (dd == 15 && mm == 4) {
            holidayName = LunarNames.holidays[23];
        } else if (dd == 15 && mm == 7) {
            holidayName = LunarNames.holidays[24];
        } else if (dd == 10 && mm == 10) {
            holidayName = LunarNames.holidays[25];
        } else if (dd == 15 && mm == 10) {
            holidayName = LunarNames.holidays[26];
        } else if (dd == 3 && mm == 3) {
            holidayName = LunarNames.holidays[33];
        } else if (dd == 9 && mm == 9) {
            holidayName = LunarNames.holidays[34];
        } else if (dd == 10 && mm == 10) {
            holidayName = LunarNames.holidays[35];
        }

        return holidayName;
    }

	public static String solarEventName(int dd, int mm) {
        // dd and mm are Gregorian; every test uses a distinct pair, so at most one assignment runs
        // and null means no holiday.
        String holidayName = null;
        if (dd == 1 && mm == 1) {
            holidayName = LunarNames.holidays[0];
        }
        if (dd == 3 && mm == 2) {
            holidayName = LunarNames.holidays[1];
        }
        if (dd == 14 && mm == 2) {
            holidayName = LunarNames.holidays[2];
        }
        if (dd == 27 && mm == 2) {
            holidayName = LunarNames.holidays[3];
        }
        if (dd == 8 && mm == 3) {
            holidayName = LunarNames.holidays[4];
        }
        if (dd == 26 && mm == 3) {
            holidayName = LunarNames.holidays[5];
        }
        if (dd == 1 && mm == 4) {
            holidayName = LunarNames.holidays[6];
        }
        if (dd == 30 && mm == 4) {
            holidayName = LunarNames.holidays[7];
        }
        if (dd == 1 && mm == 5) {
            holidayName = LunarNames.holidays[8];
        }
        if (dd == 1 && mm == 6) {
            holidayName = LunarNames.holidays[9];
        }
        if (dd == 27 && mm == 7) {
            holidayName = LunarNames.holidays[10];
        }
        if (dd == 2 && mm == 9) {
            holidayName = LunarNames.holidays[11];
        }
        if (dd == 20 && mm == 10) {
            holidayName = LunarNames.holidays[12];
        }
        if (dd == 13 && mm == 10) {
            holidayName = LunarNames.holidays[13];
        }
        if (dd == 31 && mm == 10) {
            holidayName = LunarNames.holidays[14];
        }
        if (dd == 20 && mm == 11) {
            holidayName = LunarNames.holidays[15];
        }
        if (dd == 25 && mm == 12) {
            holidayName = LunarNames.holidays[16];
        }
        if (dd == 19 && mm == 5) {
            holidayName = LunarNames.holidays[27];
        }
        if (dd == 1 && mm == 11) {
            holidayName = LunarNames.holidays[28];
        }
        if (dd == 27 && mm == 3) {
            holidayName = LunarNames.holidays[29];
        }
        if (dd == 19 && mm == 8) {
            holidayName = LunarNames.holidays[30];
        }

        if (dd == 9 && mm == 11) {
            holidayName = LunarNames.holidays[31];
        }

        if (dd == 22 && mm == 12) {
            holidayName = LunarNames.holidays[32];
        }

        return holidayName;
    }

}
