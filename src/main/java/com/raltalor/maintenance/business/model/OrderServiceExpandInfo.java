/*
 * One service item to inspect. isChecked and the size of localImages drive CheckPhotoGridAdapter's
 * label and color, while images holds the server-side pictures as a single string.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单中的一个服务项（检验、拍照）
 */
public class OrderServiceExpandInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public boolean isChecked;
    /** 本地拍的照片路径 */
    public ArrayList<String> localImages;
    /** 服务器上的图片 */
    public String images;
}
