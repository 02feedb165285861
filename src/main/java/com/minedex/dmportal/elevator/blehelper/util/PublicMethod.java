package com.minedex.dmportal.elevator.blehelper.util;

import com.oblemex.primweb.core.plugin.DhpPluginParam;

import java.util.HashMap;

public class PublicMethod {
       /**
        * Returns the first key in keys whose value is missing or null in the parameter map.
        * Returns "OK" when every key is present. Because "OK" is a plain string return, a key
        * named "OK" cannot be told apart from success.
        */
       public static String CkeckVariable(String[] keys, DhpPluginParam<HashMap> dhpPluginParam){
            for (int i=0;i<keys.length;i++){
                if (dhpPluginParam.getData().get(keys[i])==null){
                    return keys[i];
                }
            }
            return "OK";
       }
}
