/*
 * Wraps a String-to-Boolean map as one event object; the constructor and the setter keep the
 * caller's map by reference, not a copy.
 */
package com.veldalin.staff.model;

import java.util.Map;

/**
 * 二级分类选中状态变化的事件：goodsId -> 是否选中（SecCategoryAdapter 发出）
 */
public class OttoTeamTypeMap {

    private Map<String, Boolean> map;

    public OttoTeamTypeMap(Map<String, Boolean> map) {
        this.map = map;
    }

    public Map<String, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<String, Boolean> map) {
        this.map = map;
    }
}
