/*
 * Wraps lookups and updates of Android widgets by resource id, all resolved from the shared static
 * ROOTVIEW through getView. ROOTVIEW must be assigned before any helper is used. Until then, and
 * for ids not found under it, setters do nothing and getters return their fallback. Each helper
 * casts the found view to the expected widget class, so passing an id of a different widget type
 * throws ClassCastException.
 */
package de.ixtavik.android.function;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public final class views
{
    public static View ROOTVIEW = null; //  IMPORTANT Then view if using views must initilized with ROOTVIEW = findViewById(android.R.id.content);

    /**
     * Returns null when ROOTVIEW is unset or no descendant has the id, and every helper below
     * relies on this null to skip its work.
     */
    public static final View getView(int inResID)
    {
        View outView = null;
        if (ROOTVIEW != null) outView = ROOTVIEW.findViewById(inResID);

        return outView ;
    }

    public static final void setViewVisibility(int inResId, int inVisibility)
    {
        View curView = getView(inResId);
        if (curView != null) curView.setVisibility(inVisibility);
    }

    public static final void setTextViewText(int inResId, String inText)
    {
        // EditText and CheckBox extend TextView, so these TextView helpers also work on them.
        TextView curTextView = (TextView) getView(inResId);
        if (curTextView != null) curTextView.setText(inText);
    }
    public static final void setTextViewBackcolor(int inResId, int inColor)
    {
        TextView curTextView = (TextView) getView(inResId);
        if (curTextView != null) curTextView.setBackgroundColor(inColor);
    }

    public static final void setEditTextText(int inResID, String inText)
    {
        EditText curEditText = (EditText) getView(inResID);
        if (curEditText != null) curEditText.setText(inText);
    }
    public static final void setEditTextText(int inResID, int inValue)
    {
        setEditTextText(inResID, String.valueOf(inValue));
    }
    /**
     * The numeric overloads format with String.valueOf, so 2.5f is shown as "2.5" and 3.0 as
     * "3.0".
     */
    public static final void setEditTextText(int inResID, float inValue)
    {
        setEditTextText(inResID, String.valueOf(inValue));
    }
    public static final void setEditTextText(int inResID, double inValue)
    {
        setEditTextText(inResID, String.valueOf(inValue));
    }

    /**
     * inNullValue is returned only when the view is missing; an empty field yields an empty
     * string.
     */
    public static final String getEditTextValueAsString(int inResID, String inNullValue)
    {
        String result = inNullValue;

        EditText curEditText = (EditText) getView(inResID);
        if (curEditText != null) result = curEditText.getText().toString();

        return result;
    }

    /**
     * A missing view, an empty field or unparseable text all end in inNullValue.
     */
    public static final int getEditTextValueAsInt(int inResId, int inNullValue)
    {
        int outResult = inNullValue;

        String curTextEditText = getEditTextValueAsString(inResId, "");
        if (curTextEditText != "") outResult = string.convertString2Integer(curTextEditText, inNullValue);

        return outResult;
    }

    public static final float getEditTextValueAsFloat(int inResId, float inNullValue)
    {
        float outResult = inNullValue;

        String curTextEditText = getEditTextValueAsString(inResId, "");
        if (curTextEditText != "") outResult = string.convertString2Float(curTextEditText, inNullValue);

        return outResult;
    }

    public static final int getRadioButtonCheckedId(int inRadioGroupResId)
    {
        // 0 means the group was not found, while a found group with nothing checked returns -1
        // from getCheckedRadioButtonId.
        int outResult = 0;

        RadioGroup curRadioGroup = (RadioGroup) getView(inRadioGroupResId);
        if (curRadioGroup != null) outResult = curRadioGroup.getCheckedRadioButtonId();

        return  outResult;
    }
    /**
     * Checking one button through its own id lets its RadioGroup uncheck the others.
     */
    public static final void setRadioButtonChecked(int inResId)
    {
        RadioButton curRadioButton = (RadioButton) getView(inResId);
        if (curRadioButton != null) curRadioButton.setChecked(true);
    }

    /**
     * Returns the adapter's item id for the selection, which matches the position only for
     * adapters that use positions as ids; -1 means the spinner was not found.
     */
    public static final long getSpinnerSelectedItemIndex(int inSpinnerResId)
    {
        long outResult = -1;

        Spinner curSpinner = (Spinner) getView(inSpinnerResId);
        if (curSpinner != null) outResult = curSpinner.getSelectedItemId();

        return  outResult;
    }
    public static final int getSpinnerSelectedItemIndexInt(int inSpinnerResId)
    {
        return (int) getSpinnerSelectedItemIndex(inSpinnerResId);
    }

    /**
     * Selects by adapter position, not by item id.
     */
    public static final void setSpinnerSelectedIndex(int inSpinnerResId, int inIndex)
    {
        Spinner curSpinner = (Spinner) getView(inSpinnerResId);
        if (curSpinner != null) curSpinner.setSelection(inIndex);
    }


    public static final void setCheckBoxText(int inResId, String inText)
    {
        CheckBox curCheckBox = (CheckBox) getView(inResId);
        if (curCheckBox != null) curCheckBox.setText(inText);
    }

    public static final boolean getCheckBoxChecked(int inResId)
    {
        return getCheckBoxChecked(inResId, false);
    }
    public static final boolean getCheckBoxChecked(int inResId, boolean inDefault)
    {
        // Without the view the caller's default is returned, and the one-argument overload uses
        // false.
        boolean resChecked = inDefault;

        CheckBox curCheckBox = (CheckBox) getView(inResId);
        if (curCheckBox != null) resChecked = curCheckBox.isChecked();

        return  resChecked;
    }

    public static final void setCheckBoxChecked(int inResId, boolean inChecked)
    {
        CheckBox curCheckBox = (CheckBox) getView(inResId);
        if (curCheckBox != null) curCheckBox.setChecked(inChecked);
    }

    /**
     * Sets the label before the checked state, using a single lookup.
     */
    public static final void setCheckBoxTextChecked(int inResId, String inText, boolean inChecked)
    {
        CheckBox curCheckBox = (CheckBox) getView(inResId);
        if (curCheckBox != null)
        {
            curCheckBox.setText(inText);
            curCheckBox.setChecked(inChecked);
        }
    }




}
