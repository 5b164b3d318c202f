/*
 * Maps taps on the popup's twelve-key grid to its four digit slots, using popup.position as the
 * index of the last filled slot, or -1 when all slots are empty.
 */
package com.velnevia.umbrella;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
	
	final PasswordPopupWindow popup;
	
	KeyboardItemClickListener(PasswordPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions 0 to 8 and 10 type a digit, so from -1 a tap on 10 writes "0" into slot
		// 0; position 11 clears the current slot and steps back.
		if (position < 11 && position != 9) {
			if (popup.position >= -1 && popup.position < 3) {
				++ popup.position;
				popup.passwordViews[popup.position].setText(popup.keyList.get(position).get("name"));
			}
		} else if ((position == 11) && (popup.position - 1 >= -1)) {
			popup.passwordViews[popup.position].setText("");
			-- popup.position;
		}
	}
}
