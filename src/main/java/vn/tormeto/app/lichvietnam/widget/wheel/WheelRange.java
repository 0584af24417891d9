/*
 * Holds a run of consecutive indices from start, count long; the end is inclusive at
 * start+count-1. With count 0 the end is start-1, so contains is false for every index.
 */
package vn.tormeto.app.lichvietnam.widget.wheel;

public final class WheelRange {

	private int start;
	private int count;

	
	public WheelRange() {
		this(0, 0);
	}
	
	public WheelRange(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public final int getStart() {
		return this.start;
	}

	public final int getEnd() {
		return this.start + this.count - 1;
	}

	public final int getCount() {
		return this.count;
	}

	public final boolean contains(int index) {
		return index >= this.start && index <= this.getEnd();
	}
}
