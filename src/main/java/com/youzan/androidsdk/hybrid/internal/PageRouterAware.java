/*
 * Lets a page expose the PageRouter it holds and have it replaced.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * 标识该页面对外提供了PageRouter
 */
public interface PageRouterAware {
    PageRouter getPageRouter();

    void setPageRouter(PageRouter pageRouter);
}
