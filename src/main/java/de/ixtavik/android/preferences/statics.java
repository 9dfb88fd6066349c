/*
 * Holds the settings in mutable static fields that mirror most defaults in constante, plus stored
 * and current app version strings and a privacy acceptance value. Only PrivacyPoliciesAccepted has
 * an initializer, so the rest hold Java defaults (false, 0, 0.0f, null) until assigned.
 */
package de.ixtavik.android.preferences;

public class statics
{
    public static boolean IsMetric;
    public static int Formular;

    public static float WeightImperial;
    public static int SizeImperialFeet;
    public static int SizeImperialInches;

    public static float EnergyProtein; // g kCal
    public static float EnergyCarbs; // g kCal
    public static float EnergyFat; // g kCal

    public static float PercentProtein;
    public static float PercentFat;
    public static float PercentCarbs;

    public static float BE;
    public static float KE;

    public static float Factor1;
    public static float Factor2;
    public static float Factor3;
    public static float Factor4;
    public static float Factor5;

    public static int VerteilungAnzahl;
    /**
     * Expected in the same pipe-separated form as constante.VerteilungProzent.
     */
    public static String VerteilungProzent;
    public static String VerteilungBezeichnung;
    public static String VerteilungColumns;
    public static String VerteilungColumnsChecked;

    public static String AppVersionStored;
    public static String AppVersionCurrent;
    public static int PrivacyPoliciesAccepted = 0;

}
