/*
 * Reads and deletes stored log messages through greenDAO and hands the result to the view. The
 * constructor fetches the DAO from the application's session and registers itself with the view.
 * start loads every row and cleanLog deletes every row, and each then calls showLog.
 */
package com.minedex.dmportal.elevator.log;

import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.main.dao.DaoSession;
import com.minedex.dmportal.main.dao.LogMessageDao;

import java.util.ArrayList;

public class LogPresenter implements LogContract.Presenter {

    private final LogContract.View mLogView;
    private final DaoSession daoSession;
    private final LogMessageDao logMessageDao;

    public LogPresenter(LogContract.View view, MainApplication application) {
        this.mLogView = view;
        daoSession = application.getDaoSession();
        logMessageDao = daoSession.getLogMessageDao();
        mLogView.setPresenter(this);
    }

    @Override
    public void start() {
        mLogView.showLog(logMessageDao.loadAll());
    }

    @Override
    public void cleanLog() {
        logMessageDao.deleteAll();
        // Shows an empty list instead of reloading, since every row was just deleted.
        mLogView.showLog(new ArrayList<>());
    }
}
