/*
 * Process-wide singleton holding two independent "querying" flags, one for cleaning and one for
 * air pressure. Each setter raises its flag and starts an RxJava timer that clears it three
 * seconds later. A repeat call cancels the pending timer before starting a new one, so the flag
 * stays true until three seconds after the latest call. Callers poll the two getters to see
 * whether a query is still in progress.
 */
package com.minedex.dmportal.elevator.blehelper;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 检查单例类，清洁和空压是否在查询状态
 */
public class IsQueryStatus {

    /**
     * Double-checked locking; the flags are written from the timer thread, so all three are
     * volatile.
     */
    private static volatile IsQueryStatus isQueryStatus;
    private volatile boolean isCleanQuery;
    private volatile boolean isAirQuery;
    /**
     * Holds the pending clear-timer for each flag so a later setter call can cancel it.
     */
    private Disposable isCleanQueryDisposable;
    private Disposable isAirQueryDisposable;

    private IsQueryStatus() {
    }

    public static IsQueryStatus getInstance() {
        if (isQueryStatus == null) {
            synchronized (IsQueryStatus.class) {
                if (isQueryStatus == null) {
                    isQueryStatus = new IsQueryStatus();
                }
            }
        }
        return isQueryStatus;
    }

    /**
     * 设清洁的isQuery变量为true
     * 并创建一个3秒后执行的定时器
     */
    public void setCleanIsQuerying(){
        isCleanQuery = true;
        // Cancelling the old timer matters: without it, an earlier timer could clear the flag too
        // soon. Example: calls at t=0 s and t=2 s clear the flag at t=5 s, not t=3 s.
        if (isCleanQueryDisposable != null && !isCleanQueryDisposable.isDisposed()){
            isCleanQueryDisposable.dispose();
        }
        // Flowable.timer emits once on RxJava's computation scheduler, so the flag is cleared on a
        // different thread from the caller.
        isCleanQueryDisposable = Flowable.timer(3, TimeUnit.SECONDS).subscribe(aLong -> isCleanQuery = false);
    }


    public boolean isCleanQuery(){
        return isCleanQuery;
    }

    /**
     * 设空压的isQuery变量为true
     * 并创建一个3秒后执行的定时器
     */
    public void setAirIsQuerying(){
        // Same pattern as the cleaning flag, with its own timer and flag.
        isAirQuery = true;
        if (isAirQueryDisposable != null && !isAirQueryDisposable.isDisposed()){
            isAirQueryDisposable.dispose();
        }
        isAirQueryDisposable = Flowable.timer(3, TimeUnit.SECONDS).subscribe(aLong -> {
            isAirQuery = false;
        });

    }

    public boolean isAirQuery(){
        return isAirQuery;
    }
}
