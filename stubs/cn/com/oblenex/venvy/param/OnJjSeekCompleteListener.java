// Stand-in for the Venvy video SDK's OnJjSeekCompleteListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjSeekCompleteListener {
	void onJjSeekComplete();
}
