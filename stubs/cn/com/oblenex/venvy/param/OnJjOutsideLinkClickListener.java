// Stand-in for the Venvy video SDK's OnJjOutsideLinkClickListener (not served).
package cn.com.oblenex.venvy.param;

public interface OnJjOutsideLinkClickListener {
	void onJjOutsideLinkClick(String url);
	void onJjOutsideLinkClose();
}
