/*
 * Single-method callback interface; implementers receive a no-argument onScrollStopped call.
 */
package vn.tormeto.app.lichvietnam.widget.wheel;

public interface WheelScrollListener {
	
	void onScrollStopped();
}
