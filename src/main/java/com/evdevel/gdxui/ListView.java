/*
 * A fixed-size group holding a scroll pane whose content is a vertical group of row actors. Rows
 * come either from an Adapter, whose later additions and removals arrive through a listener, or
 * from direct add and remove calls, which only set a flag so the scroll pane is laid out on the
 * next draw. Rows that the adapter reports as added get a shared click listener. That listener
 * forwards clicks to the user's listener and, in select mode, marks Division rows as selected
 * while pressed.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.evdevel.interfaces.OnClickListener;

/**
 *  滑动面板
 */
public class ListView extends com.badlogic.gdx.scenes.scene2d.Group {

	private VerticalGroup table;
	private ScrollPane scrollPane;
	private boolean selectModel;
	private OnClickListener OnClickListener;
	/**
	 * Set by add and remove. The vertical group's draw clears it after one scroll pane layout.
	 */
	private boolean update = false;
	private Adapter<?> adapter;
	private float rowPadHeight;


	public ListView(float width, float height,float rowPadHeight) {

		table = new VerticalGroup(){
			// Layout is deferred to draw, so several add or remove calls in one frame cost a
			// single scroll pane layout.
			public void draw(SpriteBatch batch, float parentAlpha) {
				if(update){
					scrollPane.layout();
					update = false;
				}
				
				super.draw(batch, parentAlpha);
			}
		};
		scrollPane = new ScrollPane(table);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		table.setMargin(rowPadHeight);
		table.setTouchable(Touchable.enabled);
		table.setGravity(9);
		
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		addActor(scrollPane);
		
		
		this.rowPadHeight = rowPadHeight;
	}
	
	//adapter发现改变，通知进来
	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void add(int index) {
			// The new view is appended to the end of the group, whatever its index.
			Actor actor = adapter.getView(index);
			table.addActor(actor);

			actor.addListener(itemClickListener);
			scrollPane.setWidget(table);
		}

		@Override
		public void remove(int index) {
			Array<Actor> array = table.getChildren();

			// Out-of-range indexes, including -1, are ignored.
			if (index > -1 && index < array.size) {
				table.removeActor(array.get(index));
				scrollPane.setWidget(table);
			}
		
		}
	};

	/** 点击事件监听 */
	OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if (OnClickListener != null)
				OnClickListener.onClicked(event, x, y);

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

			// In select mode a Division row is selected only between press and release: touchDown
			// sets the selection and touchUp clears it.
			if (selectModel) {
				if (event.getListenerActor() instanceof Division) {
					((Division) event.getListenerActor()).setSelect(false);
				}
			}
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (selectModel) {
				if (event.getListenerActor() instanceof Division) {
					((Division) event.getListenerActor()).setSelect(true);
				}
			}
			return super.touchDown(event, x, y, pointer, button);
		}

	};

	public Adapter<?> getAdapter() {
		return adapter;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(ScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void setAdapter(Adapter<?> adapter) {
		// Detaching the old adapter stops it from calling into this view.
		if (this.adapter != null)
			this.adapter.setAdapterListener(null);
		this.adapter = adapter;
		// The new adapter is dereferenced here, so null is not accepted.
		this.adapter.setAdapterListener(adapterListener);

		// All existing rows are cleared first, including ones added directly. The initial views
		// added below do not get the item click listener.
		table.clear();
		// The size comes from this group, which the constructor set to the scroll pane size.
		table.setSize(getWidth(), getHeight());

		for (int i = 0; i < adapter.getCount(); i++) {
			Actor actor = adapter.getView(i);
			table.addActor(actor);

		}

		scrollPane.setWidget(table);
	}


	public void add(Actor actor) {
		table.addActor(actor);
		update = true;
	}
	
	public void remove(Actor actor){
		// The flag is set only when the actor really was a child, so removing an unknown actor
		// triggers no layout.
		if(table.removeActor(actor)){
			update = true;
		}
	}
	
	/**
	 * 设置点击监听器
	 */
	public void setOnClickListener(OnClickListener OnClickListener) {
		this.OnClickListener = OnClickListener;
	}

	/**
	 * 选择模式
	 */
	public void setSelectModel(boolean b) {
		this.selectModel = b;
	}
}
