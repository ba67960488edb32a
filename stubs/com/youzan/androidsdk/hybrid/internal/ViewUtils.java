// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.ViewUtils: another name of Ui's
// view helpers (Ui.ViewUtils itself, and Dimens, Drawables, Ids as Ui has them).
package com.youzan.androidsdk.hybrid.internal;

public class ViewUtils extends Ui.ViewUtils {

    public static class Dimens extends Ui.DimenUtils {
    }

    public static class Drawables extends Ui.DrawableFactory {
    }

    public static class Ids extends Ui.ViewUtils {
    }
}
