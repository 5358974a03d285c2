// Stand-in for the Venvy video SDK's OnJjBufferingUpdateListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjBufferingUpdateListener {
	void onJjBufferingUpdate(int percent);
}
