/*
 * Pads numbers or strings with leading zeros and converts text to int or float, returning the
 * caller's fallback value when conversion fails. The int overloads and the default-width overloads
 * all end in the two-argument string version.
 */
package de.ixtavik.android.function;

public final class string
{
    public static final String addLeadingZeros(int inValue)
    {
        return addLeadingZeros(inValue, 2);
    }

    public static final String addLeadingZeros(int inValue, int inDigitCount)
    {
        // Pads to inDigitCount digits: (5) gives "05" and (5, 4) gives "0005".
        return addLeadingZeros(String.valueOf(inValue), inDigitCount);
    }

    public static final String addLeadingZeros(String inValue)
    {
        return addLeadingZeros(inValue, 2);
    }

    public static final String addLeadingZeros(String inValue, int inDigitCount)
    {
        // Input already at or beyond the width is returned unchanged, so "123" with 2 digits stays
        // "123".
        String result = inValue;
        // The same rule applies to strings: "7" with 3 digits gives "007".
        while (result.length() < inDigitCount) result = "0"+result;

        return  result;
    }

    public static final int convertString2Integer(String inString, int inNullValue)
    {
        int outResult = inNullValue;

        if (inString != "")
        {
            try
            {
                // Text that Integer.valueOf rejects, such as " 5" or "1.5", prints a stack trace
                // and leaves the fallback.
                outResult = Integer.valueOf(inString);
            }
            catch (Exception ex) { ex.printStackTrace(); }

        }

        return outResult;
    }

    public static final float convertString2Float(String inString, float inNullValue)
    {
        float outResult = inNullValue;

        if (inString != "")
        {
            try
            {
                outResult = Float.valueOf(inString);
            }
            catch (Exception ex) { ex.printStackTrace(); }

        }

        return outResult;
    }


}
