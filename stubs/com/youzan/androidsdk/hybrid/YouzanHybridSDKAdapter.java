// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.YouzanHybridSDKAdapter: what YouzanSDK.init
// is given to run the shop's pages natively: it sets the pages' image loader up and gives each hybrid
// view its PageRouter (which picks the native page for a URL, or the browser).
package com.youzan.androidsdk.hybrid;

import android.content.Context;

import com.youzan.androidsdk.hybrid.internal.DefaultImageLoaderFactory;
import com.youzan.androidsdk.hybrid.internal.ImageLoaderManager;
import com.youzan.androidsdk.hybrid.internal.PageRouter;

public class YouzanHybridSDKAdapter {

    public void init(Context context) {
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        if (manager.getImageLoaderFactory() == null) {
            manager.setImageLoaderFactory(new DefaultImageLoaderFactory());
        }
    }

    public PageRouter createPageRouter(YouzanHybrid hybrid) {
        return new PageRouter(hybrid);
    }
}
