package com.minedex.dmportal.elevator.blehelper.util;

import com.oblemex.primweb.core.plugin.DhpPluginParam;

import java.util.HashMap;

public class PublicMethod {
       /**
        * Returns the first key in stuta whose value is missing or null in the parameter map.
        * Returns "OK" when every key is present. Because "OK" is a plain string return, a key
        * named "OK" cannot be told apart from success.
        */
       public static String CkeckVariable(String[] stuta, DhpPluginParam<HashMap> dhpPluginParamDhpPluginParam){
            for (int i=0;i<stuta.length;i++){
                if (dhpPluginParamDhpPluginParam.getData().get(stuta[i])==null){
                    return stuta[i];
                }
            }
            return "OK";
       }
}
