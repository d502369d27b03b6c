/*
 * Shows one page at a time from an ordered list. All pages sit side by side in a horizontal group,
 * which slides left so the chosen page fills the clipped viewport. setCurrentPage jumps and
 * showPage animates; both record the new index at once and, when the move ends, report it to the
 * PageListener and hide every other page. A drag moves the strip by hand, reveals the neighbouring
 * page, and on release snaps to the page whose centre is nearest.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdx.EventListener.GestureListener;
import com.evdevel.screens.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图页
 * 
 *
 */
public class Viewpager extends Group {
	/**
	 * Index of the shown page, or -1 before any is chosen; both setters ignore a request equal to
	 * it.
	 */
	private int pageindex = -1;
	private PageListener pageListener;
	private List<Page> pages;
	private HorizontalGroup group;
	/**
	 * The running slide, kept so that a new move can cancel it first.
	 */
	private Action action;
	public Viewpager(float width, float height) {
		pages = new ArrayList<Page>();
		setSize(width, height);
		group = new HorizontalGroup();
		addActor(group);
		group.setGravity(3);
		group.setWrapcontent(true);
		addListener(listener);
	}

	/**
	 * Notifies the listener, then leaves only the page at index visible.
	 */
	private void changed(int index) {
		if (pageListener != null)
			pageListener.onPageChanged(pages.get(index), index);
		for (int i = 0; i < pages.size(); i++) {
			if (i != index)
				pages.get(i).setVisible(false);
		}
	}

	public void addPage(Page page) {
		// Detaches the page from any previous parent before it joins the strip.
		page.remove();
		page.setSize(getWidth(), getHeight());
		synchronized (pages) {
			pages.add(page);
			group.addActor(page);
			// A new page starts hidden, including the first one while pageindex is -1, so a page
			// must be selected before anything shows.
			if (pages.indexOf(page) != pageindex) {
				page.setVisible(false);
			}
		}
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float alpha) {
		// Clipping to the pager's bounds hides the pages that lie beside the visible one in the
		// strip.
		this.clipBegin(0, 0, getWidth(), getHeight());
		super.drawChildren(batch, alpha);
		this.clipEnd();
	}

	public Page getCurrentPage() {
		// With pageindex at -1 this throws IndexOutOfBoundsException.
		return pages.get(pageindex);
	}

	public int getCurrentPageIndex() {
		return pageindex;
	}

	public Page getPage(int index) {
		return pages.get(index);
	}

	public int getPageCount() {
		return pages.size();
	}
	
	public void removePage(int index){
		if(index>-1&&index<pages.size()){
			Page page=pages.remove(index);
			if(page!=null){
				group.removeActor(page);
				
				if(pageListener!=null)
					pageListener.onRemovePage(page,index);
				
				// Removing the current or an earlier page resets the index to -1 so setCurrentPage
				// accepts the new value, then keeps the current page at its shifted index, or picks
				// the page now at the removed index, or the previous one when the last page was removed.
				if(pageindex>=index){
					if(pageindex>index)index=pageindex-1;
					pageindex=-1;
					if(index<pages.size()){
						setCurrentPage(index);
					}
					else if(index>0){
						setCurrentPage(index-1);
					}
				}
			}
		}
	}
	
	public void removePage(Page page){
		// A page not in the list gives -1, which the range check ignores.
		removePage(pages.indexOf(page));
	}

	public void setCurrentPage(int pageindex) {
		if (pageindex > -1 && pageindex < pages.size()
				&& this.pageindex != pageindex) {
			if (this.pageindex > -1 && this.pageindex < pages.size())
				pages.get(this.pageindex).setVisible(false);
			pages.get(pageindex).setVisible(true);
			this.pageindex = pageindex;
			// Pages are one pager width plus the strip margin apart: with width 480 and margin 5,
			// page 2 sits at 970 and the strip moves to -970.
			final float targetX = pageindex * (this.getWidth() + group.margin);
			if (action != null)
				group.removeAction(action);
			RunnableAction a=new RunnableAction();
			a.setRunnable(new Runnable() {
				@Override
				public void run() {
					// Reads the field when it runs, so if a newer selection came first, the newer
					// index is reported.
					changed(Viewpager.this.pageindex);
				}
			});
			this.action=Actions.sequence(Actions.moveTo(-targetX, 0),a);
			group.addAction(action);
		}
	}

	public void setCurrentPage(Page page) {
		setCurrentPage(pages.indexOf(page));
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		group.setHeight(height);
		synchronized (pages) {
			for (Page page : pages) {
				// Pages are kept at the pager's size so the spacing used for targetX stays
				// correct.
				page.setWidth(this.getWidth());
				page.setHeight(height);
			}
		}
	}
	
	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		group.setWidth(width);
		synchronized (pages) {
			for (Page page : pages) {
				page.setWidth(width);
				page.setHeight(this.getHeight());
			}
		}
	}

	public void showPage(int pageindex) {
		if (pageindex > -1 && pageindex < pages.size()
				&& this.pageindex != pageindex) {
			// The old page stays visible while the strip slides and is hidden only after the 0.3
			// second move ends.
			final int old = this.pageindex;
			pages.get(pageindex).setVisible(true);
			final float targetX = pageindex * (this.getWidth() + group.margin);
			this.pageindex = pageindex;
			if (action != null)
				group.removeAction(action);
			action = null;
			RunnableAction a=new RunnableAction();
			a.setRunnable(new Runnable(){
				@Override
				public void run() {
					if(old > -1 && old < pages.size())
						pages.get(old).setVisible(false);
					changed(Viewpager.this.pageindex);
				}
				
			});
			this.action=Actions.sequence(Actions.moveTo(-targetX, 0, 0.3f,
					Interpolation.circleOut),a);
			group.addAction(action);
		}
	}

	public void showPage(Page page) {
		showPage(pages.indexOf(page));
	}

	 private GestureListener listener = new GestureListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// The pan threshold is measured from this press position.
			ox = x;
			return true;
		}
		private float ox;
		private boolean pan=false;
		@Override
		public boolean pan(InputEvent event, float x, float y, float deltaX,
				float deltaY) {
			// Dragging starts only after the finger is more than 150 units from the press and no
			// other actor holds the game focus; after that, pan stays true and every delta moves
			// the strip.
			if (pan||(Math.abs(x-ox)>150&&(Game.getGame().focus==null||Game.getGame().focus==Viewpager.this))) {
				Game.getGame().focus=Viewpager.this;
				group.setX(group.getX() + deltaX);
				// Resting x of the strip for the current page, without the margin; being left of
				// it reveals the next page, right of it the previous one.
				float oldx = -pageindex * getWidth();
				if (oldx > group.getX()) {
					if (pageindex < pages.size() - 1)
						pages.get(pageindex + 1).setVisible(true);
				} else if (oldx < group.getX()) {
					if (pageindex > 0)
						pages.get(pageindex - 1).setVisible(true);
				}
				pan=true;
				return true;
			}
			return true;
		}

		@Override
		public boolean touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (pan) {
				// Picks the page whose centre is nearest the viewport centre: with width 480 and
				// strip x -700, (700+240)/480 = 1.96, which truncates to page 1. Values below 0
				// from dragging past the first page clamp to 0.
				int currentPage=(int)((-group.getX()+getWidth()/2)/getWidth());
				if(currentPage<0)currentPage=0;
				else if(currentPage>=pages.size())currentPage=pages.size()-1;
				// Resetting to -1 lets showPage accept the same page again so the strip snaps
				// back; changed still hides the other pages.
				pageindex=-1;
				showPage(currentPage);
				if(Game.getGame().focus==Viewpager.this)Game.getGame().focus=null;
				pan=false;
			}
			return true;
			
		}
	};
	
	/**
	 * onPageChanged fires when a move finishes; onRemovePage fires after a page leaves the strip
	 * and before the current index is adjusted.
	 */
	public interface PageListener {
		public void onPageChanged(Page page, int index);
		public void onRemovePage(Page page,int index);
	}

}
