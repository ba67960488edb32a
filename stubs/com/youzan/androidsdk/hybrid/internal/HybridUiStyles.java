// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.HybridUiStyles: another name of
// the view helpers in Ui (DimenUtils, DrawableFactory, ViewUtils, and UrlConstants' safe resource
// getters as ResUtils).
package com.youzan.androidsdk.hybrid.internal;

public final class HybridUiStyles {

    private HybridUiStyles() {
    }

    public static class DimenUtils extends Ui.DimenUtils {
    }

    public static class DrawableFactory extends Ui.DrawableFactory {
    }

    public static class ViewUtils extends Ui.ViewUtils {
    }

    public static class ResUtils extends Ui.UrlConstants {
    }
}
