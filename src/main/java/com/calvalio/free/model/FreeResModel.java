/*
 * Gson binds the reply's "code" into mCode; the other fields bind by their own names.
 */
package com.calvalio.free.model;

import com.google.gson.annotations.SerializedName;

/** The free-traffic reply: flag "0" with the free URL, or "1" with the original URL to use as it is. */
public class FreeResModel {
    public String flag;
    public String target_url;
    @SerializedName("code")
    public String mCode;
    public String message;
}
