package com.lorriza.docchat.c.view.photoPicker;

/**
 * One folder of pictures found on the device: its path, the first picture in it and how many
 * pictures it holds. The name is the folder's last path part.
 */
public class ImageFolder {
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * Also sets the name: "/sdcard/DCIM/Camera" is named "Camera".
     */
    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = dir == null ? -1 : dir.lastIndexOf("/");
        this.name = dir == null ? null : dir.substring(lastIndexOf + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
