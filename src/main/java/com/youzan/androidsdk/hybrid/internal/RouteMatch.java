/*
 * Pairs a URL matcher with a list of paths, keeping both references exactly as passed in.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.ArrayList;

public class RouteMatch {
    private ArrayList<String> paths;
    private BaseUrlMatcher matcher;

    public RouteMatch(BaseUrlMatcher matcher, ArrayList<String> paths) {
        this.matcher = matcher;
        this.paths = paths;
    }

    public BaseUrlMatcher getMatcher() {
        return matcher;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }
}
