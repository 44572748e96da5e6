/*
 * Version check response: a code and message, plus data with the newest version name and the
 * address to fetch it from.
 */
package com.veldalin.staff.model;

/**
 * 版本检查（/api/system/version）：最新版本号与下载地址
 */
public class CheckUptBean {
    private String errorCode;
    private String errorMsg;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The version name is plain text; this bean does no comparison with the installed version.
         */
        private String versionName;
        /**
         * Download address of the newest build; null when the response omits it.
         */
        private String url;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
