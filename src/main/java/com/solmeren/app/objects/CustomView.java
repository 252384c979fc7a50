/*
 * Base state for on-screen widgets: bounds, visibility, enabled and pressed flags, an id, and two
 * labels chosen by the enabled flag.
 */
package com.solmeren.app.objects;

public class CustomView {
    /**
     * No constructor creates this, so it must be assigned before subclasses draw with it.
     */
    public Position pos;
    public boolean isVisible = true;
    public boolean isEnabled = true;
    public boolean isPushedDown = false;
    public String id = "";
    public String activeText;
    public String disabledText;

    public CustomView(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public CustomView(boolean isVisible, String id) {
        this(isVisible);
        this.id = id;
    }

    /**
     * Neither label is set by a constructor, so this can return null.
     */
    public String getButtonText() {
        return this.isEnabled ? this.activeText : this.disabledText;
    }
}
