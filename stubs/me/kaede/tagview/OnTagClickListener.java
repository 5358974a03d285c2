// Stand-in for the TagView library (not served): told which tag was tapped.
package me.kaede.tagview;

public interface OnTagClickListener {
	void onTagClick(Tag tag, int position);
}
