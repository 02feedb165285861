/*
 * Holds one int, stute, starting at zero, which the constructor's switch reads.
 */
package com.minedex.dmportal.elevator.blehelper.util;

public class FastMethod {
    public FastMethod(){
        switch (stute){
            case 1:break;
            case 3:break;
        }
    }
    private int stute=0;
}
