/*
 * Process-wide holder of four short-lived "needs refresh" flags: clean, condition, door and double
 * light. Each setNeed method raises its flag and starts a 5 second RxJava timer that lowers it
 * again. A newer call replaces the pending timer, so the window restarts. The matching setRefresh
 * method lowers the flag at once. Callers read a flag through its is method.
 */
package com.minedex.dmportal.util;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class EleUnitRefreshInstance {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static EleUnitRefreshInstance eleUnitRefreshInstance;

    private Disposable needRefreshCleanReadOnlyDataDisposable;//需要刷新只读取的数据
    private boolean needRefreshCleanReadOnlyData = false;//需要刷新只读取的数据

    private Disposable needRefreshConditionReadOnlyDataDisposable;//需要刷新只读取的数据
    private boolean needRefreshConditionReadOnlyData = false;//需要刷新只读取的数据

    private Disposable needRefreshDoorReadOnlyDataDisposable;//需要刷新只读取的数据
    private boolean needRefreshDoorReadOnlyData = false;//需要刷新只读取的数据

    private Disposable needRefreshDoubleLightReadOnlyDataDisposable;//需要刷新只读取的数据
    private boolean needRefreshDoubleLightReadOnlyData = false;//需要刷新只读取的数据

    /**
     * Double-checked locking, so only the first concurrent callers enter the synchronized block.
     */
    public static EleUnitRefreshInstance getInstance() {
        if (eleUnitRefreshInstance == null) {
            synchronized (EleUnitRefreshInstance.class) {
                if (eleUnitRefreshInstance == null) {
                    eleUnitRefreshInstance = new EleUnitRefreshInstance();
                }
            }
        }
        return eleUnitRefreshInstance;
    }

    private EleUnitRefreshInstance() {

    }

    public boolean isNeedRefreshCleanReadOnlyData() {
        return needRefreshCleanReadOnlyData;
    }

    /**
     * Disposing the pending timer restarts the window. For example, calls at 0 s and 3 s keep the
     * flag true until 8 s, not 5 s.
     */
    public void setNeedRefreshCleanReadOnlyData() {
        needRefreshCleanReadOnlyData = true;
        if (needRefreshCleanReadOnlyDataDisposable != null && !needRefreshCleanReadOnlyDataDisposable.isDisposed()) {
            needRefreshCleanReadOnlyDataDisposable.dispose();
        }
        // Flowable.timer emits on RxJava's computation scheduler by default, so the flag is
        // cleared off the calling thread.
        needRefreshCleanReadOnlyDataDisposable = Flowable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe((aLong) -> {
                    needRefreshCleanReadOnlyData = false;
                });
    }

    /**
     * Lowers the flag without disposing the timer. The pending timer later sets it false again,
     * which changes nothing.
     */
    public void setRefreshCleanAllData() {
        needRefreshCleanReadOnlyData = false;
    }

    public boolean isNeedRefreshConditionReadOnlyData() {
        return needRefreshConditionReadOnlyData;
    }

    /**
     * Same restartable 5 second window as the clean flag, for the condition flag.
     */
    public void setNeedRefreshConditionReadOnlyData() {
        needRefreshConditionReadOnlyData = true;
        if (needRefreshConditionReadOnlyDataDisposable != null && !needRefreshConditionReadOnlyDataDisposable.isDisposed()) {
            needRefreshConditionReadOnlyDataDisposable.dispose();
        }
        needRefreshConditionReadOnlyDataDisposable = Flowable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe((aLong) -> {
                    needRefreshConditionReadOnlyData = false;
                });
    }

    public void setRefreshConditionAllData() {
        needRefreshConditionReadOnlyData = false;
    }

    public boolean isNeedRefreshDoorReadOnlyData() {
        return needRefreshDoorReadOnlyData;
    }

    /**
     * Same restartable 5 second window, for the door flag.
     */
    public void setNeedRefreshDoorReadOnlyData() {
        needRefreshDoorReadOnlyData = true;
        if (needRefreshDoorReadOnlyDataDisposable != null && !needRefreshDoorReadOnlyDataDisposable.isDisposed()) {
            needRefreshDoorReadOnlyDataDisposable.dispose();
        }
        needRefreshDoorReadOnlyDataDisposable = Flowable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe((aLong) -> {
                    needRefreshDoorReadOnlyData = false;
                });
    }

    public void setRefreshDoorAllData() {
        needRefreshDoorReadOnlyData = false;
    }

    public boolean isNeedRefreshDoubleLightReadOnlyData() {
        return needRefreshDoubleLightReadOnlyData;
    }

    /**
     * Same restartable 5 second window, for the double light flag.
     */
    public void setNeedRefreshDoubleLightReadOnlyData() {
        needRefreshDoubleLightReadOnlyData = true;
        if (needRefreshDoubleLightReadOnlyDataDisposable != null && !needRefreshDoubleLightReadOnlyDataDisposable.isDisposed()) {
            needRefreshDoubleLightReadOnlyDataDisposable.dispose();
        }
        needRefreshDoubleLightReadOnlyDataDisposable = Flowable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe((aLong) -> {
                    needRefreshDoubleLightReadOnlyData = false;
                });
    }

    public void setRefreshDoubleLightAllData() {
        needRefreshDoubleLightReadOnlyData = false;
    }
}
