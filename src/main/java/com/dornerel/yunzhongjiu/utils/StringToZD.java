/*
 * Builds a query string from four request fields, with keys in ascending order.
 */
package com.dornerel.yunzhongjiu.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

//转为字典并拼接参数
public class StringToZD {
    public static String toZD(String app_type,String did,String version,String time){
        HashMap<String, String> map = new HashMap<>();
        map.put("apptype", app_type);
        map.put("did", did);
        map.put("version", version);
        map.put("time", time);


        //对Map的键进行排序(升序)
        Collection<String> keyset = map.keySet();
        List list = new ArrayList<String>(keyset);
        // Sorts by the keys' natural String order, which gives apptype, did, time, version.
        Collections.sort(list);
        String content = null;
        for (int i = 0; i < list.size(); i++) {
            String temEntry = "";
            temEntry = list.get(i) + "=" + map.get(list.get(i));
            // Null marks the first entry, which gets no leading ampersand; ("1","abc","2.0","100")
            // gives apptype=1&did=abc&time=100&version=2.0.
            if (content == null) {
                content = temEntry;
            } else {
                content = content + "&" + temEntry;
            }
        }
        return content;
    }
}
