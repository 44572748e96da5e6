// 替身：替代未在仓库中发布的 ImageSelector 图片选择库中的 ImageConfig（只含本应用调用的成员）
package com.yancy.imageselector;

import java.io.Serializable;
import java.util.List;

/**
 * 图片选择的配置。
 * 替身只从相册取一张图片：颜色、单选、已选路径、裁剪和相机这些设置都被接受，但不起作用；
 * 起作用的是 filePath（复制到缓存目录下的哪个子目录）和 requestCode（默认 1002）。
 */
public class ImageConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ImageLoader imageLoader;
    private final String filePath;
    private final int requestCode;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        filePath = builder.filePath;
        requestCode = builder.requestCode;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {

        private final ImageLoader imageLoader;
        private String filePath = "/ImageSelector/Pictures";
        private int requestCode = 1002;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder singleSelect() {
            return this;
        }

        public Builder pathList(List<String> pathList) {
            return this;
        }

        /**
         * Returns the builder unchanged in this stub, so no crop step follows the pick. In the
         * library, calling crop turns cropping on with these aspect ratios and this output size.
         */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
