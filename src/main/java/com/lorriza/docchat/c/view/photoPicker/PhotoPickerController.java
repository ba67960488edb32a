/*
 * Process-wide counter of how many more photos may be added, out of a maximum that defaults to 9.
 * getInstance lazily creates the single shared instance.
 */
package com.lorriza.docchat.c.view.photoPicker;

public class PhotoPickerController {

    private static PhotoPickerController INSTANCE = null;

    private int mMaxCount = 9;

    private int mResCount;

    public static PhotoPickerController getInstance(){
        if(INSTANCE == null){
            INSTANCE = new PhotoPickerController();
        }
        return INSTANCE;
    }

    public void setMaxCount(int maxCount){
        this.mMaxCount = maxCount;
    }

    public int getMaxCount(){
        return this.mMaxCount;
    }

    public void initUsedCount(int usedCount){
        // Not clamped: with a max of 9 and 4 used, 5 remain, but 12 used gives -3, which
        // resCountValid treats as none left.
        this.mResCount = mMaxCount - usedCount;
    }

    public boolean resCountValid(){
        return mResCount > 0;
    }

    public void raiseResCount(){
        // Raising stops at the max and using stops at zero, so the count stays in 0..max once it
        // is there.
        if(mResCount < mMaxCount) {
            mResCount ++;
        }
    }

    public void usageResCount(){
        if(mResCount > 0){
            mResCount --;
        }

    }

}
