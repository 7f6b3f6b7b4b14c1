/*
 * Gson model for a sticker listing: the top-level "sticker_data" array maps to stickerData, and
 * each entry maps to a StickerDatum whose fields mirror the JSON keys, all as strings, flags and
 * ids included.
 */
package com.cyretor.photoshimmers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerWebResponse {
    @Expose
    @SerializedName("sticker_data")
    public List<StickerDatum> stickerData = null;

    public class StickerDatum {
        @Expose
        @SerializedName("zip_file")
        public String zipFile;
        @Expose
        @SerializedName("promo_image")
        public String promoImage;
        @Expose
        @SerializedName("preview_image")
        public String previewImage;
        @Expose
        @SerializedName("free_paid")
        public String freePaid;
        /**
         * The flags arrive as text, so any test on them compares strings, not booleans.
         */
        @Expose
        @SerializedName("isDeleted")
        public String isDeleted;
        @Expose
        @SerializedName("isActive")
        public String isActive;
        @Expose
        @SerializedName("category_name")
        public String categoryName;
        @Expose
        @SerializedName("sub_category_name")
        public String subCategoryName;
        @Expose
        @SerializedName("subcat_id")
        public String subcatId;
        @Expose
        @SerializedName("item_name")
        public String itemName;
        @Expose
        @SerializedName("id")
        public String id;
    }
}
