// Stand-in for the Venvy video SDK's OnJjOpenSuccessListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjOpenSuccessListener {
	void onJjOpenSuccess();
}
