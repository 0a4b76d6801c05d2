/*
 * Holds the display state of one list row: visibility, checked and enabled flags plus its text,
 * path and index. It is Serializable, but the view reference is transient, so after
 * deserialization getView returns null until setView is called again.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

import android.view.View;

import java.io.Serializable;

public class ItemViewState implements Serializable{

    private boolean visible;
    private boolean checked;
    private boolean enabled;
    /**
     * View does not implement Serializable, so without transient, writing this object would throw
     * NotSerializableException.
     */
    private transient View view;
    private String path;
    private String summary;
    private int index;
    private String title;
    private String subtitle;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Both constructors start a row visible, enabled and unchecked; here the other fields stay
     * null or 0.
     */
    public ItemViewState() {
        this.visible = true;
        this.checked = false;
        this.enabled = true;
    }

    public String getPath() {
        return path;
    }

    public String getSummary() {
        return summary;
    }

    public View getView() {
        return view;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Parameter order differs from field order: summary comes before title and subtitle, with path
     * last.
     */
    public ItemViewState(int index, String summary, String title, String subtitle, String path) {
        this.visible = true;
        this.checked = false;
        this.enabled = true;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
        this.summary = summary;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
