/*
 * Extends GoodsCateList1 with an id and the needPic photo flag, and exposes needPic through a
 * getter as well as the public field.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.GoodsCateList1;

/**
 * 一级收费分类（带编号，以及该分类完成订单时是否必须拍照）
 */
public class GoodCateListNew1 extends GoodsCateList1 {
    private static final long serialVersionUID = 1L;
    public int id;
    /** 1 需要图片才能完成，0 不需要 */
    public int needPic;

    public int getNeedPic() {
        return needPic;
    }
}
