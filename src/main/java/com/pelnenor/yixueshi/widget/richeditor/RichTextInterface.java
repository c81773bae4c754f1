package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;

/**
 * This interface defines common methods for all Views to implement when the RichEditor
 * intends to treat them as a TextView.
 */
public interface RichTextInterface {

	/**
	 * Called after the text of the view has changed.
	 *
	 * @param s The string after the text view content has changed.
	 */
	void afterTextChanged(String s);

	/**
	 * Invoked on delete and enter key presses for view v with the pressed keyCode.
	 */
	boolean onKeyDelete(View v, int keyCode);

	boolean onKeyEnter(View v, int keyCode);

	/**
	 * Called while the text of the view is changing.
	 *
	 * @param s      The content of the view.
	 * @param start  The beginning position in <code>s</code>.
	 * @param before The length of the replaced text.
	 * @param count  The length of the new text.
	 */
	void onTextChanged(CharSequence s, int start, int before, int count);
}
