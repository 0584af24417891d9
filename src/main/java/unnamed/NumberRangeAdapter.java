package unnamed;

import android.content.Context;

/**
 * Gives a WheelView the numbers from min to max, both included.
 */
public class NumberRangeAdapter extends TextArrayAdapter<Integer> {

	public NumberRangeAdapter(Context context, int min, int max) {
		super(context, range(min, max));
	}

	private static Integer[] range(int min, int max) {
		Integer[] numbers = new Integer[max - min + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = min + i;
		}
		return numbers;
	}
}
