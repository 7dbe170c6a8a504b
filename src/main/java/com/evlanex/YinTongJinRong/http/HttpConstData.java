/*
 * Picks the server base URL once, when the class is first loaded, records it in Hawk under
 * root_url and exposes it as SERVER.
 */
package com.evlanex.YinTongJinRong.http;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class HttpConstData {
    public static String DEBUG = "https://server.example";//测试地址
    public static String RELEASE = "https://server.example";//正式地址

    public static List<String> urls = new ArrayList<>();
    static {
        urls.add(RELEASE);
        String url = Hawk.get("root_url");
        Log.e("HttpConstData","url="+url);
        // Both branches end with RELEASE, the only entry in urls at this point, so SERVER gets it
        // whatever was stored before.
        if (TextUtils.isEmpty(url)) {
            url = urls.get(0);
            Hawk.put("root_url", url);
        } else {
            url = RELEASE;
            Hawk.put("root_url",url);
        }
        SERVER = new Server(url);
    }
    public static Server SERVER;
}
