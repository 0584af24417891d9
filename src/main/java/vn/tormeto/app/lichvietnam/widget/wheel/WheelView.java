package vn.tormeto.app.lichvietnam.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextArrayAdapter;

/**
 * A vertical wheel that shows the current item in the middle of its neighbours. A vertical drag
 * moves the current item one step per item height; when the drag ends, the listeners are told
 * that scrolling stopped.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private TextArrayAdapter<?> adapter;
	private int currentItem = 0;
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final WheelRecycler recycler = new WheelRecycler(this);

	/**
	 * Item index of the first child view.
	 */
	private int firstItem;

	private float dragStartY;
	private int dragStartItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(TextArrayAdapter<?> adapter) {
		this.adapter = adapter;
		recycler.clearItems();
		removeAllViews();
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item, kept within the adapter's items. The wheel does not animate, so animated
	 * changes nothing.
	 */
	public void setCurrentItem(int index, boolean animated) {
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		buildItems();
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * The item indexes shown: the current item with its neighbours on both sides.
	 */
	public WheelRange getItemRange() {
		return new WheelRange(currentItem - VISIBLE_ITEMS / 2, VISIBLE_ITEMS);
	}

	/**
	 * No wheel of the app is cyclic.
	 */
	public boolean isCyclic() {
		return false;
	}

	/**
	 * Keeps the child views that are still in range and adds views for the rest, so that the
	 * children show the items of getItemRange() in order.
	 */
	private void buildItems() {
		WheelRange range = getItemRange();
		firstItem = recycler.recycleItems(this, firstItem, range);
		if (getChildCount() == 0) {
			firstItem = range.getStart();
		}
		while (firstItem > range.getStart()) {
			addView(itemView(--firstItem), 0, itemParams());
		}
		while (firstItem + getChildCount() <= range.getEnd()) {
			addView(itemView(firstItem + getChildCount()), itemParams());
		}
	}

	/**
	 * An empty view stands for the places before the first item and after the last.
	 */
	private View itemView(int index) {
		if (index < 0 || index >= adapter.getItemsCount()) {
			return new TextView(getContext());
		}
		View cached = recycler.getRecycledItem();
		return adapter.getItem(index, cached != null ? cached : recycler.getCachedItem(), this);
	}

	private static LayoutParams itemParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
			setCurrentItem(dragStartItem + (int) ((dragStartY - event.getY()) / itemHeight));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollStopped();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
