package com.lorriza.docchat.c.view.photoPicker;

import java.io.Serializable;

/**
 * A picture of a folder in the picker.
 */
public class ImageBean implements Serializable {
    private String dirPath;
    private String name;
    private boolean isSelected;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getAbsolutePath() {
        return dirPath + "/" + name;
    }
}
