/*
 * A scrolling vertical list: a VerticalGroup sits inside a ScrollPane and is filled either
 * directly through add and remove or from an Adapter. The adapter listener mirrors the adapter's
 * later insertions and removals into the group, and each view it inserts gets the shared item
 * listener, which forwards clicks to the registered listener and, in select mode, highlights a
 * pressed Division. Direct add and remove only raise a flag; the group's draw then lays out the
 * scroll pane once before drawing.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;

/**
 * listview 居中显示
 * 
 */
public class ListViewCenter extends Group {

	/**
	 * Raised by add and remove, cleared in the group's draw after relaying out the scroll pane, so
	 * several changes within one frame cost a single layout.
	 */
	private boolean update = false;
	private OnClickListener OnClickListener;
	private VerticalGroup table;
	private ScrollPane scrollPane;
	private float rowPadHeight;
	private Adapter<?> adapter;
	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void add(int index) {
			Actor add = adapter.getView(index);
			table.addActor(add);
			add.addListener(itemClickListener);
			scrollPane.setWidget(table);
		}

		@Override
		public void remove(int index) {
			Array<Actor> actors = table.getChildren();
			// Indices outside the current children, negatives included, are ignored.
			if (index > -1 && index < actors.size) {
				table.removeActor(actors.get(index));
				scrollPane.setWidget(table);
			}
		}
	};

	public void add(Actor actor){
		table.addActor(actor);
		update = true;
	}
	public Adapter<?> getAdapter() {
		return adapter;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public void remove(Actor actor){
		if(table.removeActor(actor))
			update = true;
	}
	OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if (OnClickListener != null) {
				OnClickListener.onClicked(event, x, y);
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only the actor this listener is attached to is highlighted, and only when it is a
			// Division; touchUp clears the highlight again.
			if (selectModel) {
				if (event.getListenerActor() instanceof Division) {
					((Division) event.getListenerActor()).setSelect(true);
				}
			}
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (selectModel) {
				if (event.getListenerActor() instanceof Division) {
					((Division) event.getListenerActor()).setSelect(false);
				}
			}
			super.touchUp(event, x, y, pointer, button);
		}
	};

	private boolean selectModel;

	/**
	 * Width and Height size the scroll pane and, through it, this group; rowPadHeight becomes the
	 * inner group's margin.
	 */
	public ListViewCenter(float Width, float Height, float rowPadHeight) {
		this.table = new VerticalGroup() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				if(update){
					scrollPane.layout();
					update=false;
				}
				super.draw(batch, parentAlpha);
			}
		};
		scrollPane = new ScrollPane(table, Res.skin.res);

		scrollPane.setFadeScrollBars(false);
		scrollPane.setWidth(Width);
		scrollPane.setHeight(Height);
		table.setMargin(rowPadHeight);
		table.setTouchable(Touchable.enabled);
		table.setGravity(18);
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		addActor(scrollPane);
		this.rowPadHeight = rowPadHeight;

	}

	public void setAdapter(Adapter<?> adapter) {
		// The previous adapter's listener is removed first so its later changes no longer reach
		// this list.
		if (this.adapter != null) {
			this.adapter.setAdapterListener(null);
		}
		this.adapter = adapter;
		this.adapter.setAdapterListener(adapterListener);
		// Existing children are dropped, the group is sized to this list, and then one view per
		// adapter item is added in index order.
		table.clear();
		table.setSize(getWidth(), getHeight());
		for (int i = 0; i < adapter.getCount(); i++) {
			final Actor item = adapter.getView(i);
			table.addActor(item);
		}
		scrollPane.setWidget(table);
	}

	public void setOnClickListener(OnClickListener OnClickListener) {
		this.OnClickListener = OnClickListener;
	}

	public void setScrollPane(ScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/**
	 * 设为选择模式，按下时高亮 Division 子项
	 * 
	 * @param selectModel
	 */
	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;

	}

}
