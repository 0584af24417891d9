package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a WheelView one TextView per item of the array.
 */
public class TextArrayAdapter<T> {

	private final Context context;
	private final T[] items;
	private int textColor;
	private float textSize;

	public TextArrayAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/**
	 * Returns the TextView of the item, reusing cachedView when it is one.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(String.valueOf(items[index]));
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setTextColor(textColor);
		view.setTextSize(textSize);
	}

	protected void initStyle() {
		textColor = Color.BLACK;
		textSize = 18;
	}
}
