/*
 * Holds a row of TitleBarItem tabs and tracks one of them as currentTitleBar: the first item added
 * starts selected, and later ones start unselected. One click listener is attached to every item
 * added. It moves the selection and notifies the TitleBarListener and ContinentListener, unless
 * the user's current mission id and the static flag block the click.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.zekb.util.Singleton;

public class TitleBar extends Division{
	public TitleBarItem currentTitleBar;
	private TitleBarListener titleBarListener;
	private ContinentListener continentListener;
	private int paddingLeft;
	private boolean click;
	private boolean repeat;
	/**
	 * Static, so one value is shared by every TitleBar; the click listener's mission check reads
	 * it.
	 */
	public static int flag=0;
	public TitleBar(){
		this(true);
	}
	/**
	 * 
	 * @param click  表示是否可以选中
	 */
	public TitleBar(boolean click){
		this(click, false);
	}
	/**
	 * 点击可选中的前提下，是否可重复点击
	 */
	public TitleBar(boolean click,boolean repeat){
		this.click = click;
		this.repeat = repeat;
	}
	
	private int index;
	public void addTitleBarItem(TitleBarItem titleBarItem){
		addTitleBarItem(titleBarItem, false, 2.5f);
	}
	
	/**
	 * With inline true, the item ends its row and padLeft is applied as top padding; otherwise it
	 * is padded on the left. Each item is named by its insertion index: "0", "1", and so on.
	 */
	public void addTitleBarItem(TitleBarItem titleBarItem,Boolean inline,float padLeft){
		if(currentTitleBar==null){
			currentTitleBar = titleBarItem;
			currentTitleBar.setSelected(true);
		}else{
			titleBarItem.setSelected(false);
			if(!click){
				titleBarItem.setSelected(false);
			}
		}
		if(inline){
			add(titleBarItem,true).padTop(padLeft).row();;
		}else{
			add(titleBarItem,true).padLeft(padLeft);
		}
		titleBarItem.setName(String.valueOf(index++));
		titleBarItem.addListener(clickListener);
	}
	 SingleClickListener clickListener = new SingleClickListener()
	 {
	  @Override
	  public void clicked(InputEvent event, float x, float y) {
	   super.clicked(event, x, y);
       int missionId=Singleton.getIntance().getUserData().getUser_missionId();
       
       // Blocked combinations are mission 7 with flag 1, missions 10 or 11 with flag 2, and
       // missions 3 or 5 with flag 3; such a click only prints a message.
       if((missionId==7&&flag==1)||(missionId==10&&flag==2)||(missionId==11&&flag==2)||(missionId==3&&flag==3)||(missionId==5&&flag==3))
       {
    	   System.out.print("it does not work");
       }else{
	   if(click){
	    // The listener actor is the TitleBarItem this listener was added to.
	    TitleBarItem tb = (TitleBarItem)event.getListenerActor();
	    if(!tb.isSelected()||repeat){
	     currentTitleBar.setSelected(false);
	     currentTitleBar = tb;
	     currentTitleBar.setSelected(true);
	     if(titleBarListener!=null)
	      titleBarListener.changeTitleBarItem(tb);
	     if(continentListener!=null)
	      continentListener.changeContinent(tb);
	    }
	   }
   }
	  };
	 };
	
	

	public TitleBarItem getCurrentTitleBar() {
		return currentTitleBar;
	}
	public int getPaddingLeft() {
		return paddingLeft;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setContinentLisener(ContinentListener continentLisener){
		this.continentListener = continentLisener;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}
	public interface ContinentListener{
		public void changeContinent(Actor actor);
	}
	public interface TitleBarListener{
		public void changeTitleBarItem(Actor actor); 
	}

}
