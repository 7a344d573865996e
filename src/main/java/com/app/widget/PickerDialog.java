/*
 * Shows a modal picker of string choices with a title, a cancel button and an OK button, and
 * reports the outcome to a listener. The caller sets the title, values, starting position and
 * listener through the setters, then calls show, which does nothing until values are set.
 * onCreateView builds the view from those fields, the picker's change callback keeps position
 * current, and OK turns position into text for the listener. Title, text, position and values go
 * into the bundle in onSaveInstanceState and are read back in onCreate, but the listener is not
 * stored.
 */
package com.app.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renmevo.buildin.R;

public class PickerDialog extends DialogFragment {
	public static PickerDialog newInstance() {
		PickerDialog dialog = new PickerDialog();
		return dialog;
	}
	
	/**
	 * String resource id passed straight to setText on the title, so it must be set before the
	 * view is created.
	 */
	private int strResId;
	private int position = 0;
	private String itemText;
	private String[] displayedValues = null;
	
	private IPickerViewDialogListener listener;
	
	@Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

	    // Only the item text is restored here; the other fields come back earlier, in onCreate.
	    if (savedInstanceState != null) {
	        itemText = savedInstanceState.getString("itemText");
	    }

        final View v = inflater.inflate(
                R.layout.picker_dialog_layout, container,
                false);
        
        final TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        
        dialogTitle.setText(strResId);
        final PickerView picker = (PickerView) v.findViewById(R.id.picker_view);

        if (displayedValues != null) {
            // The picker range covers every index of the array, e.g. three values give a range of
            // 0 to 2.
            picker.setMaxValue(displayedValues.length - 1);
            picker.setMinValue(0);
            picker.setDisplayedValues(displayedValues);
        }
        
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        
        picker.setOnValueChangedListener(new PickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(final PickerView picker, final int oldVal,
                    final int newVal) {
                position = newVal;
            }
        });

        final Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null) {
                	listener.onCancel();
                }
                dismiss();
            }
        });

        final Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A position of -1 reports nothing but still closes the dialog. The range check
                // leaves the last item text in place rather than reading past the array; e.g.
                // values {"A","B","C"} with position 1 report "B" and 1.
                if (listener != null && position != -1) {
                	if (displayedValues != null && position < displayedValues.length) {
                		itemText = displayedValues[position];
                	}
                	listener.onValue(itemText, position);
                }
                dismiss();
            }
        });

        picker.setValue(position);

        return v;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			itemText = savedInstanceState.getString("itemText");
		    strResId = savedInstanceState.getInt("title");
		    position = savedInstanceState.getInt("position");
		    displayedValues = savedInstanceState.getStringArray("displayedValues");
		}
		// Called in onCreate, before the dialog is built, because the style has no effect once the
		// dialog exists.
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("itemText", itemText);
			outState.putInt("title", strResId);
			outState.putInt("position", position);
			outState.putCharSequenceArray("displayedValues", displayedValues);
		}
	}
	
	public void setTitle(int strResId) {
		this.strResId = strResId;
	}
	
	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
	}
	
	@Override
	public void dismiss() {
		// Dismissing after state is saved is tried first; if that throws, the plain dismiss is
		// used instead.
		try {
			super.dismissAllowingStateLoss();
		} catch(Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(listener != null) {
			listener.onCancel();
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Without values the dialog is never shown. If the normal show throws
		// IllegalStateException, the fragment is added in a transaction committed allowing state
		// loss.
		if(displayedValues != null) {
			try {
				super.show(manager, tag);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	public void setOnPickerViewDialogListener(IPickerViewDialogListener listener) {
		this.listener = listener;
	}
	
	/**
	 * onValue receives the chosen text and its index; onCancel receives any cancellation.
	 */
	public interface IPickerViewDialogListener {
		public void onValue(String value, int position);
		public void onCancel();
	}
}
