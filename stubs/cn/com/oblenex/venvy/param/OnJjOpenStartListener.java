// Stand-in for the Venvy video SDK's OnJjOpenStartListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjOpenStartListener {
	void onJjOpenStart(String msg);
}
