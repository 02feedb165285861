/*
 * Pairs the log screen's view, which takes a list of messages to show, with a presenter that can
 * also clear the log.
 */
package com.minedex.dmportal.elevator.log;

import com.minedex.BasePresenter;
import com.minedex.BaseView;

import java.util.List;

public interface LogContract {

    interface View extends BaseView<LogContract.Presenter> {

        void showLog(List<LogMessage> logMessageList);
    }

    interface Presenter extends BasePresenter {

        void cleanLog();
    }
}
