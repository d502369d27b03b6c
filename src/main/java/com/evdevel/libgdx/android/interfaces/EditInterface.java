/*
 * An invisible EditText that carries soft-keyboard input into game-drawn Editable fields.
 * onTouchEvent only stores a copy of the latest touch. show(Editable) later configures the view
 * for that field through showNext, focuses it and replays the stored touch so the EditText opens
 * the keyboard. showNext fills an Info record that onCreateInputConnection copies into the
 * keyboard's EditorInfo, and onTextChanged pushes each edit back to the current field. The
 * keyboard's NEXT action moves to the field the current one names as next.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.login.MinGanCi;

public class EditInterface extends EditText implements KeyBoardInterface{
	private MotionEvent event; 
	private Handler handler=new Handler();
	private InputFilter[] filters;
	
	public EditInterface(Context context) {
		super(context);
		setPadding(0, 0, 0,0);
		setSingleLine(true);
		filters=new InputFilter[1];
		// Starts with no practical length limit; showNext replaces this entry with the field's own
		// maximum.
		filters[0]=new InputFilter.LengthFilter(Integer.MAX_VALUE);
		setFilters(filters);
		info=new Info();
	}
	@Override
	public void setValue(final String value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setText(value);
			}
		});
	}

	@Override
	public String getValue() {
		return getText().toString();
	}
	/**
	 * Holds the keyboard settings chosen in showNext until the next input connection reads them.
	 */
	class Info{
		public int imeOptions,inputType,actionId;
		public String actionLabel;
	}
	private Info info;
	
	private Editable editable;
	@Override
	public void draw(Canvas canvas) {
		// intentionally draws nothing
	}

	@Override
	public void show(final boolean flag) {
	}
	
	@Override
	public void onEditorAction(int actionCode) {
		// NEXT is handled here only when a field is active; any other action, or a field with no
		// next one, falls back to the default EditText handling.
		if(editable!=null&&actionCode==EditorInfo.IME_ACTION_NEXT){
			Editable editable2=editable.next(false);
			editable=null;
			if(editable2!=null)
				showNext(editable2);
			else super.onEditorAction(actionCode);
		}else super.onEditorAction(actionCode);
	}
	private void showNext(Editable editable){
	
		String old_value =editable.getValue();
		if(editable.isPassWord())
			this.info.inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD;
		else
			this.info.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		// Replaces the filter in the array given to setFilters in the constructor; for example, a
		// field whose maximum is 12 limits input to 12 characters.
		filters[0]=new InputFilter.LengthFilter(editable.getMaxLength());
		setInputType(this.info.inputType);
		// A field with a successor gets a NEXT key, with the extract UI turned off, so
		// onEditorAction can advance; the last field gets DONE.
		if(editable.hasNext(false)){
			this.info.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_NEXT;
			this.info.actionId = EditorInfo.IME_ACTION_NEXT;
			this.info.actionLabel = "\u4e0b\u4e00\u6b65";
		}else{
			this.info.imeOptions = EditorInfo.IME_ACTION_DONE;
			this.info.actionId = EditorInfo.IME_ACTION_DONE;
			this.info.actionLabel = "\u5b8c\u6210";
		}
		setHit(editable.getHint()==null?"":editable.getHint());
		// setValue and setHit are posted to the handler, so the text and hint change after this
		// method returns.
		if(old_value!=null)
			setValue(old_value);
		else
			setValue("");
		
		this.editable=editable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The previous copy is recycled before a new one is taken. Returning false leaves the
		// touch unhandled, so the EditText acts on it only when show replays it.
		if(this.event!=null)this.event.recycle();
		this.event=MotionEvent.obtain(event);
		return false;
	}
	private void doEvent(final MotionEvent event){
		super.onTouchEvent(event);
	}
	@Override
	public void show(final com.evdevel.gdx.gui.interfaces.Editable editable) {
		this.editable=null;
		// Without a recorded touch there is nothing to replay, so the call does nothing.
		if(event==null||editable==null)return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				showNext(editable);
				requestFocus();
				doEvent(EditInterface.this.event);
			}
		});
		
	}
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		System.out.println("dddw"+editable);
	
		outAttrs.imeOptions = this.info.imeOptions;
		outAttrs.inputType = this.info.inputType;
		outAttrs.actionId = this.info.actionId;
		outAttrs.actionLabel = this.info.actionLabel;
		
		return super.onCreateInputConnection(outAttrs);
	}
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,int after) {
		// When the filter returns a non-null string, that string is committed to the field and
		// replaces the text, and setText runs this method again with the new text.
		String res = MinGanCi.mingan(""+text);
		String value=res;
		if(value==null)value=""+text;
		super.onTextChanged(value, start, before, after);
		if(editable!=null)
			editable.commit(value+"");
		
		if(res!=null)
			setText(res);
		
	}

	@Override
	public void setPassword(boolean password) {
		
	}

	@Override
	public void setHit(final String hit) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHint(hit);
			}
		});
	}
}
