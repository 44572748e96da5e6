/*
 * Links one service item id to its list of image addresses; Img keeps its capital letter as
 * declared.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个服务项上传后的图片地址
 */
public class WashPhotoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public List<String> Img;
}
