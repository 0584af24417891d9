package unnamed;

/**
 * Public mutable statics: all callers share and can overwrite these arrays.
 */
public final class CalendarTables {
	public static int firstIndex;
	public static int secondIndex;
	public static int thirdIndex;
	public static boolean initialized;
	public static short[][] shortTable = new short[42][5];
	public static int[] intBuffer = new int[3];
}
