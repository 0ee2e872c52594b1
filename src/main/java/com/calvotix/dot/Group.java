/*
 * Holds one expandable-list group: a label, its DOTModel children and whether it is expanded.
 */
package com.calvotix.dot;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Group {
    /**
     * Starts as given to the constructor; setOpened changes it.
     */
    public boolean isOpened;
    /**
     * Starts empty, but the constructor replaces it with the list passed in.
     */
    public ArrayList<DOTModel> children = new ArrayList<DOTModel>();
    public String string;


    public Group(boolean isOpened, String string, ArrayList<DOTModel> children) {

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

    /**
     * Maps only the raw keys inspection and daily_log to labels; any other value gives an empty
     * string.
     */
    public String getString() {
        if(TextUtils.equals(string, "inspection"))
            return "Pre Trip Inspection";
        else  if(TextUtils.equals(string, "daily_log"))
            return "Daily Log";
        else
            return "";

    }

    public void setString(String string) {
        this.string = string;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this group.
     */
    public List<DOTModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DOTModel> children) {
        this.children = children;
    }
}
