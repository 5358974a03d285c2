// Stand-in for the Venvy video SDK's OnJjBufferCompleteListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjBufferCompleteListener {
	void onJjBufferCompleteListener(int position);
}
