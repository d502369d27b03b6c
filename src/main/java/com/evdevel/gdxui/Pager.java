/*
 * Combines a Viewpager with a bar of clickable flag images, one flag per page, that marks the
 * current page and switches pages when a flag is clicked. addPage appends the page to the
 * viewpager and a flag to pageFlags in the same call, so a flag's list index matches its page's
 * index. The viewpager reports back through the PageListener callbacks, which move the selected
 * drawable and drop flags when pages are removed. Changes that alter sizes set modify, and the
 * next draw runs layout once before drawing.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;

import java.util.ArrayList;
import java.util.List;

public class Pager extends Group implements Viewpager.PageListener{
	private boolean modify = false;
	private boolean top = false;
	private float barheight = 40;
	private Image currentFlag;
	private Viewpager viewpager;
	private List<Image> pageFlags;
	private HorizontalGroup bar;
	private Drawable select;
	private Drawable normal;
	/**
	 * Relies on flag order matching page order: clicking the third flag shows page 2.
	 */
	private OnClickListener listener = new OnClickListener(0) {
		public void onClicked(InputEvent event, float x, float y) {
			Actor a = event.getListenerActor();
			showPage(pageFlags.indexOf(a));
		}
	};
	public Pager(float width, float height) {
		viewpager = new Viewpager(width, height-barheight);
		viewpager.setPageListener(this);
		pageFlags = new ArrayList<Image>();
		bar = new HorizontalGroup();
		bar.setWrapcontent(true);
		super.setWidth(width);
		super.setHeight(height);
		addActor(viewpager);
		addActor(bar);
		select = SkinFactory.getSkinFactory().getDrawable("default-round-down");
		barheight = select.getMinHeight();
		normal = SkinFactory.getSkinFactory().getDrawable("default-round");
		layout();

	}
	/**
	 * Centres the bar horizontally in both modes. With the bar at the bottom, a 400-high pager
	 * holding a 360-high viewpager puts the viewpager at y 400 - 360 + 5 = 45, above the bar.
	 */
	private void layout(){
		if(top){
			bar.setX((getWidth()-bar.getWidth())/2);
			bar.setY(getHeight()-bar.getHeight());
			viewpager.setX(0);
			viewpager.setY(0);
		}else{
			bar.setX((getWidth()-bar.getWidth())/2);
			bar.setY(0);
			viewpager.setX((getWidth()-viewpager.getWidth())/2);
			viewpager.setY(getHeight()-viewpager.getHeight()+5);
		}
	}
	public void addPage(Page page) {
		viewpager.addPage(page);
		Image i = new Image(normal);
		pageFlags.add(i);
		bar.addActor(i);
		i.addListener(listener);
		// The bar's width grows as flags are added, so centring waits for the next draw instead of
		// running on every add.
		modify = true;
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		// setTop does not set this flag, so a new bar position appears only after the next add,
		// removal or resize.
		if(modify){
			layout();
			modify = false;
		}
		super.draw(batch, parentAlpha);
	}
	
	public float getBarHeight() {
		return barheight;
	}

	public Page getCurrentPage() {
		return viewpager.getCurrentPage();
	}

	public int getCurrentPageIndex() {
		return viewpager.getCurrentPageIndex();
	}

	public Page getPage(int index) {
		return viewpager.getPage(index);
	}

	public int getPageCount() {
		return viewpager.getPageCount();
	}


	/**
	 * The flag at index gets the selected drawable and the previous flag goes back to normal;
	 * index must be a valid index into pageFlags.
	 */
	public void onPageChanged(Page page, int index) {
		if(currentFlag != null)
			currentFlag.setDrawable(normal);
		currentFlag = pageFlags.get(index);
		currentFlag.setDrawable(select);
	}

	/**
	 * Runs when the viewpager removes a page; removing the flag at the same index keeps flag and
	 * page indices aligned.
	 */
	public void onRemovePage(Page page, int index) {
		bar.removeActor(pageFlags.remove(index));
		modify = true;
	}

	public void removePage(int index) {
		viewpager.removePage(index);

	}

	public void removePage(Page page) {
		viewpager.removePage(page);

	}

	public void setBarHeight(float barheight) {
		this.barheight = barheight;
		// The viewpager keeps the remaining height, so the bar and the pages together fill the
		// pager.
		viewpager.setHeight(this.getHeight()-barheight);
		modify = true;

	}

	public void setCurrentPage(int index) {
		viewpager.setCurrentPage(index);

	}
	public void setCurrentPage(Page page) {
		viewpager.setCurrentPage(page);

	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		viewpager.setHeight(height-barheight);
		modify = true;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		viewpager.setWidth(width);
		modify = true;
	}

	public void showPage(int index) {
		viewpager.showPage(index);

	}

	public void showPage(Page page) {
		viewpager.showPage(page);

	}

}
