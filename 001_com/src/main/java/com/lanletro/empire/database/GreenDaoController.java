/*
 * Base class for the table controllers. The constructor takes the application's DaoSession from
 * AppContext, so that session must exist before any controller is first created.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.DaoSession;

public class GreenDaoController {
    private final DaoSession daoSession;
    private final static String TAG = GreenDaoController.class.getSimpleName();

    public GreenDaoController() {
        Log.d(TAG, "GreenDaoController() init daoSession");
        this.daoSession = AppContext.getApplication().getDaoSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
