/*
 * Gives the files folder of the show KeyKeeper holds; the key is read on every call, so a show
 * switch changes the result.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;

import com.jalralor.showcase.dbdownload.DbDownloadUtils;

/**
 * The folder of the show that KeyKeeper holds.
 */
public class Folder {

    private final Context context;

    private Folder(Context context) {
        this.context = context;
    }

    public static Folder getInstance(Context context) {
        return new Folder(context);
    }

    public String getCurrentShowFolder() {
        return DbDownloadUtils.getThisShowFolder(context, KeyKeeper.getInstance(context).getShowKey());
    }
}
