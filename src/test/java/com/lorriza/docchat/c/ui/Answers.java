/*
 * Gives tests paged answers by writing numbered response files through AppTestSupport.answer, so
 * successive requests to one path get successive bodies.
 */
package com.lorriza.docchat.c.ui;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;

import java.io.File;

/**
 * Answers that change from one request to the next, as a server's pages do (page 0 holds the rows,
 * page 1 none): the API stand-in gives the Nth request to a path the file PATH#N.json where there is
 * one, so the answers are written in turn, the last one for every later request.
 */
public final class Answers {

    private Answers() {
    }

    public static void inTurn(ApiServer server, File dataDir, String method, String path, String... jsons) {
        // With three bodies, path#1 gets the first, path#2 the second, and the plain path the
        // third and every later request. One body writes only the plain path. None makes the read
        // of the last element throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < jsons.length - 1; i++) {
            AppTestSupport.answer(dataDir, method, path + "#" + (i + 1), 200, jsons[i]);
        }
        AppTestSupport.answer(dataDir, method, path, 200, jsons[jsons.length - 1]);
    }
}
