// Stand-in for the TagView library (not served): one tag, with the look its public fields set.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {
	public String text;
	public int tagTextColor = Color.WHITE;
	public float tagTextSize = 14f;
	public int layoutColor = Color.GRAY;
	public int layoutColorPress = Color.DKGRAY;
	public float layoutBorderSize = 0f;
	public int layoutBorderColor = Color.WHITE;

	public Tag(String text) {
		this.text = text;
	}
}
