/*
 * Keeps a RadioGroup of indicator buttons in step with a carousel's selection.
 */
package cn.QualaRo.android.media.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Checks the indicator button, tagged with its index, of the carousel item shown.
 */
public class MainPageGallarySelect implements AdapterView.OnItemSelectedListener
{
	private int mCount;
	private RadioGroup mRadioGroup;

	/**
	 * count is the number of indicator buttons, and each button is tagged with its Integer index.
	 */
	public MainPageGallarySelect(int count, RadioGroup radioGroup)
	{
		mCount = count;
		mRadioGroup = radioGroup;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The remainder folds any position into 0..count-1. For example, position 7 with count 3
		// gives tag 1. A count of 0 throws ArithmeticException. findViewWithTag compares with
		// equals, so the tags must be Integer objects, not strings.
		RadioButton button = (RadioButton) mRadioGroup.findViewWithTag(Integer.valueOf(position % mCount));
		// If no button carries the tag, the previously checked button stays checked.
		if (button != null)
			button.setChecked(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
