/*
 * Gson model of a response whose more_app array lists other apps. SerializedName maps each JSON
 * key of an entry onto a String field of MoreApp, and Expose marks the fields for a Gson instance
 * set to serialize only annotated ones.
 */
package com.cyretor.photoshimmers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreAppResponse {

    /**
     * Stays null, not empty, when the JSON has no more_app key, so readers must check it before
     * iterating.
     */
    @SerializedName("more_app")
    @Expose
    public List<MoreAppResponse.MoreApp> moreApp = null;

    public class MoreApp {

        @SerializedName("keyid")
        @Expose
        public String keyid;
        @SerializedName("app_name")
        @Expose
        public String appName;
        @SerializedName("app_id")
        @Expose
        public String appId;
        @SerializedName("logo")
        @Expose
        public String logo;
        @SerializedName("download")
        @Expose
        public String download;
        @SerializedName("promo")
        @Expose
        public String promo;
        @SerializedName("short_disc")
        @Expose
        public String shortDisc;
        /**
         * Every field is a String, so numeric values such as rate and download arrive as text.
         */
        @SerializedName("rate")
        @Expose
        public String rate;
        @SerializedName("package_name")
        @Expose
        public String packageName;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;
        @SerializedName("accountid")
        @Expose
        public String accountid;

    }
}
