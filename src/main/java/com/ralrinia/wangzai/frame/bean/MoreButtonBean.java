/*
 * Id and text pair whose JSON keys Gson's @SerializedName keeps fixed if the fields are renamed.
 */
package com.ralrinia.wangzai.frame.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreButtonBean implements Serializable{
        @SerializedName(value = "id")
         public  String id ;
        @SerializedName(value = "text")
         public String text;
}
