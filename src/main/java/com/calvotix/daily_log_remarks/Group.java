/*
 * Holds one expandable group: a label, an open/closed flag and its list of ActionModel children.
 * The constructor replaces the default empty list with the one passed in, and getChildren returns
 * that same list object, so changes made through it change the group.
 */
package com.calvotix.daily_log_remarks;

import java.util.ArrayList;
import java.util.List;

public class Group {
	public boolean isOpened;
	public String string;
	public ArrayList<ActionModel> children = new ArrayList<ActionModel>();

	public Group(boolean isOpened, String string,
			ArrayList<ActionModel> children) {
		super();
		this.isOpened = isOpened;
		this.string = string;
		this.children = children;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public List<ActionModel> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ActionModel> children) {
		this.children = children;
	}

}
