package com.cyretor.photoshimmers;

/** The ad helper under its second name; AD_Class.OnAdsListner is AD_Class1.OnAdsListner. */
public class AD_Class extends AD_Class1 {
}
