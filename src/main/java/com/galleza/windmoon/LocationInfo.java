package com.galleza.windmoon;

/**
 * Empty strings mean unknown; no field starts null.
 */
public class LocationInfo {
    public String city = "";
    public String province = "";
    /**
     * 200 is outside every valid latitude and longitude in degrees, so it marks an unset position.
     */
    public String latitude = "200";
    public String longitude = "200";

    public String cityCode = "";
    public String adCode = "";
    public String country = "";
    public String originCountry = "";
    public String district = "";

    /**
     * When the fix was taken (ms since the epoch); LocationHelper reuses a fix younger than its
     * config's timeout.
     */
    public long timestamp = 30000L;

    @Override
    public String toString() {
        removeOnDestinationChangedListener.kM(47906);
        // timestamp is left out of the text.
        String str = "IKLocation{" +
                "city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", country='" + country + '\'' +
                ", originCountry='" + originCountry + '\'' +
                ", district='" + district + '\'' +
                '}';
        removeOnDestinationChangedListener.K0$XI(47906);
        return str;
    }
}
