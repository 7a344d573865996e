/*
 * Supplies the method names the test screen lists and calls by reflection. Each name must match a
 * no-argument method declared in YYbiTestActivity.
 */
package com.app.test;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试界面可调用的方法名列表
 */
public class TestMethod {

    /**
     * A single shared list: getMethods clears, refills and returns this same instance, so repeat
     * calls never duplicate names and earlier holders see the refill.
     */
    private static List<String> methods = new ArrayList<String>();

    public static List<String> getMethods() {
        methods.clear();
        methods.add("register");

        methods.add("userLogin");
        methods.add("checkVersionUpdate");
        methods.add("getMessageBoxList");
        methods.add("getMyNewInfo");
        methods.add("getMyPhoto");

        methods.add("launchPayment");
        methods.add("pollPayState");
        methods.add("findService");
        methods.add("getLoginTime");

        methods.add("artificialAudit");
        methods.add("startVerifyIDCardActivity");
        methods.add("getPredListmemebers");
        return methods;
    }

}
