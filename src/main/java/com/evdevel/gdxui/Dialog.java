/*
 * Serves as the content of a wrapped scene2d Dialog built from the given style and tracks whether
 * it is showing: show fills the stage's size, lays out and shows the dialog only once, and hide
 * works only after a show.
 */
package com.evdevel.gdxui;

public class Dialog extends HorizontalGroup
{
	private com.badlogic.gdx.scenes.scene2d.ui.Dialog m_dDialog;
	private Stage stage;

	private boolean show = false;
	private ProgressDialog.ProgressDialogStyle style;
	public Dialog(String title, ProgressDialog.ProgressDialogStyle style) {
		super();
		this.style = style;
		m_dDialog = new com.badlogic.gdx.scenes.scene2d.ui.Dialog(title,style);
		m_dDialog.setBackground(this.style.background);
		m_dDialog.add(this);
	}


	public void hide ()
	{
		if(stage!=null && show){
			m_dDialog.hide();
			show = false;
		}
	}
	public boolean isShow(){
		return show;
	}
	public boolean onKeyBack ()
	{
		return false;
	}
	public void show (Stage stage){
		if(!show){
			show = true;
			this.stage = stage;
			setSize(stage.getWidth(), stage.getHeight());
			layout();
			m_dDialog.show(stage);
		}
	}
}
