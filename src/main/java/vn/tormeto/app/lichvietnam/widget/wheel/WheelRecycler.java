package vn.tormeto.app.lichvietnam.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores items on scroll to reuse items.
 */
public final class WheelRecycler {

	/**
	 * Recycled item views
	 */
	private List<View> recycledItems;

	/**
	 * Cached items
	 */
	private List<View> cachedItems;

	private WheelView wheel;

	public WheelRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * Recycles items from specified layout. There are saved only items not
	 * included to specified range. All the cached items are removed from original layout.
	 * Returns the new index of the first item.
	 */
	public final int recycleItems(LinearLayout layout, int firstItem, WheelRange range) {
		int index = firstItem;
		// i advances only when a child is kept, because removeViewAt shifts later children down.
		// index advances every pass and follows the item position of each child.
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				View widget = layout.getChildAt(i);
				int end = this.wheel.getItemRange().getEnd();
				// Views at positions 0 up to, but not including, the range end go to the recycled
				// list, as do all views of a cyclic wheel. All others are cached.
				if ((index >= 0) && (index < end) || this.wheel.isCyclic()) {
					this.recycledItems = addToList(widget, this.recycledItems);
				} else {
					this.cachedItems = addToList(widget, this.cachedItems);
				}
				layout.removeViewAt(i);
				// Only removals at the head move firstItem. For example, firstItem 5 with range
				// 7..9 drops the children at 5 and 6 and returns 7.
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++; // go to next item
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * Gets item view
	 * 
	 */
	public final View getRecycledItem() {
		return pollItem(this.recycledItems);
	}

	/**
	 * Gets item
	 */
	public final View getCachedItem() {
		return pollItem(this.cachedItems);
	}

	/**
	 * Clears all views
	 */
	public final void clearItems() {
		if (recycledItems != null) {
			recycledItems.clear();
		}
		if (cachedItems != null) {
			cachedItems.clear();
		}
	}

	/**
	 * Adds view to specified cache. Creates a cache list if it is null.
	 */
	private static List<View> addToList(View view, List<View> cache) {
		// Lists are created on the first add, so both may still be null.
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	/**
	 * Gets view from specified cache and removes it from the cache.
	 */
	private static View pollItem(List<View> cache) {
		View result = null;
		// Returns null when the list is absent or empty. Views are taken in the order they were
		// added.
		if (cache != null && cache.size() > 0) {
			result = cache.get(0);
			cache.remove(0);
		}
		return result;
	}

}
