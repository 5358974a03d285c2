// Stand-in for UtoVR's UVMediaType (not served).
package com.utovr.player;

public enum UVMediaType {
	UVMEDIA_TYPE_M3U8
}
