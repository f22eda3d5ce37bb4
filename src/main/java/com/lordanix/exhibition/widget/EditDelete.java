/*
 * A compound view that inflates a text field and a delete button into itself and wires them
 * together. The button is shown only while the field holds text, and a click on it clears the
 * field. Callers read and set the text, hint and input type through small wrapper methods that
 * forward to the inner field.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordanix.exhibition.R;

public class EditDelete extends LinearLayout {
private EditText edt_input;
private Button btn_delete;
	/**
	 * Builds the same child views as the attribute constructor.
	 */
	public EditDelete(Context context) {
		this(context, null);
}
	public EditDelete(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Inflating with attachToRoot set to true adds the layout's views as children of this
		// LinearLayout, which is why the next line can find the button by calling findViewById on
		// this.
		this.edt_input=(EditText)LayoutInflater.from(context).inflate(R.layout.edit_delete,this,true).findViewById(R.id.edt_input);
		this.btn_delete=(Button)(this.findViewById(R.id.btn_delete));
		edt_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is shown only while there is text to clear
				if(s.length()>0){
					btn_delete.setVisibility(View.VISIBLE);
				}else
				{
					btn_delete.setVisibility(View.GONE);
				}
			}
		});
		btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty Editable, which then
				// hides the button.
				edt_input.setText("");
				
			}
		});
	}
	public void setHint(String str){
		edt_input.setHint(str);
	}
	public String getText(){
		
		return edt_input.getText().toString();
	}
	public void setText(String string){
		edt_input.setText(string);
	}
	public void setPattern(int type){
		// The int is handed unchanged to EditText.setInputType, so it takes android.text.InputType
		// class and flag combinations.
		edt_input.setInputType(type);
	}
}
