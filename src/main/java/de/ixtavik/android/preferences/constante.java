/*
 * Holds compile-time default settings whose names match most of the mutable fields in statics.
 */
package de.ixtavik.android.preferences;

public final class constante
{
    public static final String URLDonate = "http://www.calc-app.example/donate.html";

    public static final boolean IsMetric = true;
    public static final float WeightImperial = 176.0f; //  pounds

    public static final float Factorgoz = 0.03527396f;
    public static final float Factorkglb = 0.45359236f;
    public static final float FactorkcalkJ =  4.1897f;

    public static final int SizeImperialFeet = 5;
    public static final int SizeImperialInches = 11;

    public static final float EnergyProtein = 4.1f; // g kCal
    public static final float EnergyCarbs   = 4.1f; // g kCal
    public static final float EnergyFat     = 9.3f; // g kCal

    /**
     * The three percentages add up to 100 (20 + 30 + 50).
     */
    public static final float PercentProtein = 20.0f;
    public static final float PercentFat = 30.0f;
    public static final float PercentCarbs = 50.0f;

    public static final float BE = 12.0f;
    public static final float KE = 10.0f;

    /**
     * Factor1 to Factor5 rise in order from 1.2 to 2.2.
     */
    public static final float Factor1 = 1.2f;
    public static final float Factor2 = 1.4f;
    public static final float Factor3 = 1.7f;
    public static final float Factor4 = 1.9f;
    public static final float Factor5 = 2.2f;

    public static final int Formular = 2;

    /**
     * VerteilungProzent holds VerteilungAnzahl pipe-separated values, here six entries summing to
     * 100.
     */
    public static final int VerteilungAnzahl = 6;
    public static final String VerteilungProzent = "10|20|30|10|20|10";
    /**
     * VerteilungColumns and VerteilungColumnsChecked each list seven pipe-separated entries,
     * paired by position.
     */
    public static final String VerteilungColumns = "kcal|kJ|KH|BE|KE|P|F";
    public static final String VerteilungColumnsChecked = "true|true|true|true|true|true|true";
    /**
     * Unlike every other member, this one is not final and can be reassigned at run time.
     */
    public static String VerteilungBezeichnung = "";
}
