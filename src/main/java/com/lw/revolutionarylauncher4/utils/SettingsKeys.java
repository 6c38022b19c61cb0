package com.lw.revolutionarylauncher4.utils;

/**
 * Preference keys of the stored weather values. No weather source is named, so the values are
 * whatever is stored under these keys, or the defaults below until then.
 */
public class SettingsKeys {
    public static final String KEY_TEMP_UNIT = "WEATHER_TEMP_UNIT";
    /** "C" for Celsius, anything else for Fahrenheit. */
    public static final String DEFAULT_TEMP_UNIT = "C";
    /** Degrees Celsius. */
    public static final String KEY_CURRENT_TEMP = "WEATHER_CURRENT_TEMP";
    public static final int DEFAULT_CURRENT_TEMP = 24;
    public static final String KEY_FORECAST1_MIN = "WEATHER_FORECAST1_MIN";
    public static final String KEY_FORECAST1_MAX = "WEATHER_FORECAST1_MAX";
    public static final String KEY_FORECAST2_MIN = "WEATHER_FORECAST2_MIN";
    public static final String KEY_FORECAST2_MAX = "WEATHER_FORECAST2_MAX";
    public static final String KEY_FORECAST3_MIN = "WEATHER_FORECAST3_MIN";
    public static final String KEY_FORECAST3_MAX = "WEATHER_FORECAST3_MAX";
    public static final String KEY_FORECAST4_MIN = "WEATHER_FORECAST4_MIN";
    public static final String KEY_FORECAST4_MAX = "WEATHER_FORECAST4_MAX";
    public static final long REFRESH_DELAY_MS = 1000;
}
