// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.UiUtils: another name of the view
// helpers in Ui (DimenUtils, DrawableFactory, ViewUtils).
package com.youzan.androidsdk.hybrid.internal;

public final class UiUtils {

    private UiUtils() {
    }

    public static class DimenUtils extends Ui.DimenUtils {
    }

    public static class DrawableFactory extends Ui.DrawableFactory {
    }

    public static class ViewUtils extends Ui.ViewUtils {
    }
}
