package com.garriza.model.AdvancedSearchModule;

/**
 * One choice of an advanced-search filter list and whether the user ticked it.
 */
public class AdvanceSearchCommonItem {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
