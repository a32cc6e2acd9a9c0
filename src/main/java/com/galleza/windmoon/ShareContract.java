/*
 * Groups the contract types for a share list. ShareView receives a list of ShareItem entries with
 * a size and a ReadyCallback presenter. ShareItem is a mutable holder for a title and an image
 * URL.
 */
package com.galleza.windmoon;

import java.util.List;

public class ShareContract {

    public interface ShareView {
        void setData(List<ShareItem> dataList, int size);
        void setPresent(ReadyCallback presenter);
    }

    public static class ShareItem {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

}
