package com.quarivia.dou.android.ui.mediaeditor.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the editor menu: its id (the action), its label and icon as resource names, whether it
 * can be used, and the second-level items of a first-level menu.
 */
public class EditMenuBean {
    private final int id;
    private final String name;
    private final String drawableName;
    private final boolean enable;
    private final List<EditMenuBean> children = new ArrayList<>();

    public EditMenuBean(int id, String name, String drawableName, boolean enable) {
        this.id = id;
        this.name = name;
        this.drawableName = drawableName;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<EditMenuBean> getChildren() {
        return children;
    }
}
