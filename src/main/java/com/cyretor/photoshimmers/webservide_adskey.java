/*
 * Gson model for an ad-key response: the adkey_data array maps to a list of AdkeyDatum entries,
 * each with four string fields bound to their JSON keys.
 */
package com.cyretor.photoshimmers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {
        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;
        @SerializedName("sname")
        @Expose
        public String sname;


    }


}
