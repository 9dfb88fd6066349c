/*
 * Supplies a bounded random integer and decimal rounding; roundFixDecimal builds on round to
 * produce a string with a fixed count of decimals.
 */
package de.ixtavik.android.function;

import java.util.Random;

public final class digits
{
    public static final int getRandomNumber(int min, int max)
    {
        Random rand = new Random();
        // Both ends are inclusive: min 3 and max 5 give nextInt(3) in 0..2, shifted to 3..5, and
        // max below min makes the bound non-positive, which nextInt rejects.
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    public static final double round(double inValue, int inCountDecimal)
    {
        double curPotence = Math.pow(10, inCountDecimal);
        // Scales, rounds half up and scales back: 3.14159 with 2 gives 314.159, then 314, then
        // 3.14.
        return Math.round(inValue * curPotence) / curPotence;
    }

    public static final String roundFixDecimal(double inValue, int inCountDecimal)
    {
        if (inCountDecimal < 0) inCountDecimal = 0;
        double curValue = round(inValue, inCountDecimal);
        String resValue = String.valueOf(curValue);

        if (inCountDecimal > 0)
        {
            if (resValue.indexOf(".") == -1) resValue = resValue + ".";
            int curPointPos = resValue.indexOf(".");

            // Pads until inCountDecimal digits follow the point, e.g. 2.5 with 3 gives "2.500".
            while (curPointPos > resValue.length() - 1 - inCountDecimal)
            {
                resValue = resValue + "0";
                curPointPos = resValue.indexOf(".");
            }
        }

        return resValue;
    }


}
