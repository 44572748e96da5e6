/*
 * One app-wide Otto event bus, created on the first getInstance call; synchronized so that
 * concurrent first calls share one instance.
 */
package com.veldalin.staff.global;

import com.squareup.otto.Bus;

/**
 * 全应用共用的事件总线（Otto）
 */
public class AppBus extends Bus {

    private static AppBus bus;

    public static synchronized AppBus getInstance() {
        if (bus == null) {
            bus = new AppBus();
        }
        return bus;
    }
}
