/*
 * Shows a row of tab titles above a nine-patch content area, with one item's content visible at a
 * time. index holds the current item and stays -1 until the first addItem. Clicks, showNextPage
 * and showPage each send the old title back, bring the new one forward, replace the content, and
 * pass the listener the new index and the item count.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.resource.SkinFactory;

import java.util.ArrayList;

public class Tab extends Group{
	public ArrayList<TabItem> titleItems;
	private VerticalGroup contentGroup;
	public int index = -1;
	private TabListener listener;
	
	public Tab() {
		NinePatch ninePatch = new NinePatch(SkinFactory.getSkinFactory().get("p052", TextureRegion.class), 25, 25, 25, 25);
		contentGroup = new VerticalGroup(ninePatch);
		this.addActor(contentGroup);
		titleItems = new ArrayList<TabItem>();
	}

	public void addItem(TabItem item){
		titleItems.add(item);
		this.addActor(item.title);
		// New titles go behind the others; only the current title is brought to the front.
		item.title.toBack();
		if(index == -1){
			index = 0;
			contentGroup.addActor(item.content);
			item.title.toFront();
		}
		item.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				titleItems.get(index).title.toBack();
				// The clicked item's name must be its decimal index, or valueOf throws.
				index = Integer.valueOf(event.getListenerActor().getName());
				titleItems.get(index).title.toFront();
				contentGroup.clear();
				contentGroup.addActor(titleItems.get(index).content);
				if(listener != null){
					listener.onChange(index, titleItems.size());
				}
			}
		});
		layout();
	}
	
	public void layout(){
		float x = 50; 
		for(int i = 0;i<titleItems.size();i++){
			TabItem item = titleItems.get(i);
			// Titles start at x 50 and overlap the top of the content by 8. Content 300 high puts
			// the titles at y 292, and a 40-high first title makes the tab 332 high.
			item.title.setPosition(x,  contentGroup.getHeight()-8);
			x+=item.title.getWidth();
			
		}
		contentGroup.setPosition(0, 0);
		float w = contentGroup.getWidth();
		float h = contentGroup.getHeight();
		// Requires at least one item.
		setSize(w, h+titleItems.get(0).title.getHeight()-8);
	}
	
	public void setListener(TabListener listener){
		this.listener = listener; 
	}
	
	/**
	 * 显示下一页
	 * @return
	 */
	public boolean showNextPage(){
		// Returns false on the last item and leaves the current page unchanged.
		if(index < titleItems.size()-1){
			titleItems.get(index).title.toBack();
			index++;
			titleItems.get(index).title.toFront();
			contentGroup.clear();
			contentGroup.addActor(titleItems.get(index).content);
			if(listener != null){
				listener.onChange(index, titleItems.size());
			}
			return true;
		}else
			return false;
	}
	
	/**
	 * 显示第page(从0开始)页
	 * @return
	 */
	public boolean showPage(int page){
		// Out-of-range pages return false without any change; index must already point at an item.
		if(page<titleItems.size() && page >-1){
			titleItems.get(index).title.toBack();
			index = page;
			titleItems.get(index).title.toFront();
			contentGroup.clear();
			contentGroup.addActor(titleItems.get(index).content);
			if(listener != null){
				listener.onChange(index, titleItems.size());
			}
			return true;
		}else
			return false;
	}
	
	public interface TabListener{
		public void onChange(int page,int all);
	}
}
