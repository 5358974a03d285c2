// Stand-in for the Venvy video SDK's OnJjBufferStartListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjBufferStartListener {
	void onJjBufferStartListener(int position);
}
