/*
 * Maps the server's second-level goods menu response. errorCode and errorMsg report the outcome,
 * and data groups service items under category names. DataBean has one list field per category
 * key, so only the two categories whose names match those fields are captured. Adding a category
 * means adding both a field and an item class.
 */
package com.veldalin.staff.model;

import java.util.List;

public class ServiceSecondGoods {


    /**
     * data : {"下水":[{"goodsId":"5","goodsName":"下水管件","itemId":"9","itemName":"安装管件","itemTypeId":"0","price":0,"typeName":"二次菜单","cityId":0,"createTime":0},{"goodsId":"5","goodsName":"下水管件","itemId":"11","itemName":"修复漏水","itemTypeId":"0","price":0,"typeName":"二次菜单","cityId":0,"createTime":0},{"goodsId":"5","goodsName":"下水管件","itemId":"19","itemName":"疏通管道","itemTypeId":"0","price":0,"typeName":"二次菜单","cityId":0,"createTime":0}],"龙头管件":[{"goodsId":"1","goodsName":"龙头管件","itemId":"1","itemName":"更换龙头","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0},{"goodsId":"1","goodsName":"龙头管件","itemId":"2","itemName":"安装龙头","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0},{"goodsId":"1","goodsName":"龙头管件","itemId":"3","itemName":"安装水箱","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0},{"goodsId":"1","goodsName":"龙头管件","itemId":"4","itemName":"维修龙头","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0},{"goodsId":"1","goodsName":"龙头管件","itemId":"5","itemName":"维修抽水","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0},{"goodsId":"1","goodsName":"龙头管件","itemId":"6","itemName":"拆除折旧","itemTypeId":"0","price":0,"typeName":"首页项目","cityId":0,"createTime":0}]}
     * errorCode : 10000
     * errorMsg : 操作成功
     */

    public DataBean data;
    /**
     * Kept as a String. The sample pairs the text "10000" with a success message, so compare it as
     * a string, not a number.
     */
    public String errorCode;
    public String errorMsg;

    public static class DataBean {
        /**
         * The field names are the response's Chinese keys, copied exactly. If the JSON is bound by
         * field name, renaming a field breaks its match with the key.
         */
        public List<u4e0bu6c34Bean> 下水;
        public List<u9f99u5934u7ba1u4ef6Bean> 龙头管件;

        public static class u4e0bu6c34Bean {
            /**
             * goodsId : 5
             * goodsName : 下水管件
             * itemId : 9
             * itemName : 安装管件
             * itemTypeId : 0
             * price : 0
             * typeName : 二次菜单
             * cityId : 0
             * createTime : 0
             */

            public String goodsId;
            public String goodsName;
            /**
             * IDs are Strings even though the sample values are digits, because the response sends
             * them in quotes.
             */
            public String itemId;
            public String itemName;
            public String itemTypeId;
            public double price;
            public String typeName;
            public int cityId;
            public long createTime;
        }

        /**
         * Its fields match u4e0bu6c34Bean one for one, but the two classes are distinct types. A
         * list of one cannot be assigned to the other's field.
         */
        public static class u9f99u5934u7ba1u4ef6Bean {
            /**
             * goodsId : 1
             * goodsName : 龙头管件
             * itemId : 1
             * itemName : 更换龙头
             * itemTypeId : 0
             * price : 0
             * typeName : 首页项目
             * cityId : 0
             * createTime : 0
             */

            public String goodsId;
            public String goodsName;
            public String itemId;
            public String itemName;
            public String itemTypeId;
            public double price;
            public String typeName;
            public int cityId;
            public long createTime;
        }
    }
}
