package vn.tormeto.app.lichvietnam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.CalendarTables;
import unnamed.LunarCalendar;

/**
 * Draws a day cell from CalendarTables.monthCells[dayIndex]. Column 2 is drawn large at the top
 * left, column 0 near the centre, and columns 2–4 are passed to eventName.
 */
public class CustomTextView extends TextView {

	private String specialDayText;

	/**
	 * Read during construction from the view's imeActionId. It must be a valid row index of
	 * monthCells.
	 */
	private int dayIndex = getImeActionId();
	
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int x = getWidth();
		int y = getHeight();

		Paint paint = new Paint(Paint.DITHER_FLAG);
		paint.setAntiAlias(true);

		paint.setTextSize(getTextSize() + 6);

		// Cells at indexes 6, 13, 20… are drawn red.
		if ((dayIndex + 1) % 7 == 0) { // CN
			paint.setColor(Color.RED);
			canvas.drawText(String.valueOf(CalendarTables.monthCells[dayIndex][2]), 5,
					getTextSize() + 5, paint);
		} else {
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(CalendarTables.monthCells[dayIndex][2]), 5,
					getTextSize() + 5, paint);
		}

		paint.setTextSize(getTextSize());

		if (CalendarTables.monthCells[dayIndex][0] == 1) {
			 paint.setColor(Color.RED);
			canvas.drawText(
					CalendarTables.monthCells[dayIndex][0] + "/"
							+ CalendarTables.monthCells[dayIndex][1], x / 3, y / 2 + 10,
					paint);
		} else {
			// Black at alpha 0x8E (about 56%).
			paint.setColor(0x8E000000);
			canvas.drawText(String.valueOf(CalendarTables.monthCells[dayIndex][0]), x / 2,
					y / 2+10, paint);
		}
		
		// kiem tra su kien
		specialDayText = LunarCalendar.eventName(
				CalendarTables.monthCells[dayIndex][2], CalendarTables.monthCells[dayIndex][3],
				CalendarTables.monthCells[dayIndex][4]);		
		
		if (specialDayText != null) {
			paint.setTextSize(getTextSize());
			paint.setColor(Color.BLUE);
			canvas.drawText("*", x - 15, 20, paint);
		}
		
		// Called last, so the TextView's own text is drawn on top of the custom drawing.
		super.onDraw(canvas);
	}

}
