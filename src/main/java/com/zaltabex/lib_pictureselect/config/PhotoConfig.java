/*
 * Maps each selectable media kind to the choose-mode value that PictureSelector.openGallery
 * expects; only images exist so far.
 */
package com.zaltabex.lib_pictureselect.config;

import com.luck.picture.lib.config.SelectMimeType;

public class PhotoConfig {
    //选择的媒体类型
    public enum Mode {
        PHOTO(SelectMimeType.ofImage());

        private final int chooseMode;

        Mode(int chooseMode) {
            this.chooseMode = chooseMode;
        }

        public int getChooseMode() {
            return chooseMode;
        }
    }
}
