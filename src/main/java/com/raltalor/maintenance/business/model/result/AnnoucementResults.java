/*
 * Reply envelope whose data wraps the unread count in a nested DataBean, so the count is read as
 * data.num.
 */
package com.raltalor.maintenance.business.model.result;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class AnnoucementResults extends BaseResult {
    private static final long serialVersionUID = 1L;
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int num;
    }
}
