package unnamed;

/**
 * Public mutable statics: all callers share and can overwrite these arrays. The shown date is a
 * solar day, month (1 to 12) and year; each monthCells row is one cell of the month grid; tappedDate
 * is the solar day, month and year of the last tapped cell.
 */
public final class CalendarTables {
	public static int shownDay;
	public static int shownMonth;
	public static int shownYear;
	public static boolean initialized;
	public static short[][] monthCells = new short[42][5];
	public static int[] tappedDate = new int[3];
}
