/*
 * A map point with an address and coordinates, where x is longitude and y is latitude.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 地图上的点
 */
public class PointInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String address;
    /** 经度 */
    public double x;
    /** 纬度 */
    public double y;
}
