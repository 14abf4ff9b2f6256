package mega.CricketWorldCup2016;

/**
 * App-wide constants: the store link and the ad placement ids, read as static fields (LiveMatches
 * reads fb_Banner).
 */
public class Glob {
    public static String app_name="Cricket World Cup 2016";
    public static String P_Name="mega.CricketWorldCup2016";
    public static String  package_name="https://play.google.com/store/apps/details?id=mega.CricketWorldCup2016";

    // The publisher's app list that Exit shows.
    public static String more_apps = "http://www.totalcricinfo.com/apps/getApps";

    public static String fb_Native = "YOUR_FB_NATIVE_PLACEMENT_ID"; //  FB_PLACEMENT_ID in Native
    /**
     * Being protected, this is visible only within this package and to subclasses.
     */
    protected static String fb_Intestitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"; //  FB_PLACEMENT_ID in Intestitial
    public static String fb_Banner = "YOUR_FB_BANNER_PLACEMENT_ID"; //  FB_PLACEMENT_ID in Banner

    public static String Banner=      "YOUR_ADMOB_BANNER_ID";
    public static String Interstitial=  "YOUR_ADMOB_INTERSTITIAL_ID";
}
