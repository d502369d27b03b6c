/*
 * Wraps a GridGroup in a ScrollPane and fills it with one view per item of an Adapter. setAdapter
 * and refresh rebuild every child from the adapter and attach the shared itemClickListener to each
 * view, while adapterListener lets the adapter add or remove a single child afterwards. Item
 * clicks are passed to the external listener, and in select mode a Division item is selected while
 * pressed and deselected on release.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.evdevel.interfaces.OnClickListener;

/**
 * @ClassName GridView
 */
public class GridView extends Group {
    private Adapter<?> adapter;
    private float margin;
    private OnClickListener OnClickListener;
    private boolean selectModel;

    /**
     * The adapter calls back here only after setAdapter has registered this listener. add passes
     * the new view to table.addActor rather than inserting it at position.
     */
    Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
        @Override
        public void add(int position) {
            Actor view = adapter.getView(position);
            table.addActor(view);
            view.addListener(itemClickListener);
            scrollPane.setWidget(table);
        }

        @Override
        public void remove(int position) {
            // Child index is taken to equal adapter position, so remove(2) drops the third child.
            // An out-of-range position, including -1, does nothing.
            Array<Actor> actors = table.getChildren();
            if (position > -1 && position < actors.size) {
                Actor actor = actors.get(position);
                table.removeActor(actor);
                scrollPane.setWidget(table);
            }
        }
    };
    /**
     * One instance is shared by every item view, so all items report to the same external listener
     * and follow the same select-mode flag.
     */
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            // The field has the same name as its type and stays null until setOnClickListener, so
            // clicks before then are dropped.
            if (OnClickListener != null) {
                OnClickListener.onClicked(event, x, y);
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
            if (selectModel) {
                if ((event.getListenerActor() instanceof Division)) {
                    ((Division) event.getListenerActor()).setSelect(true);
                }
            }
            // Returns true for every touch, whether select mode is on or not.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer,
                int button) {
            if (selectModel) {
                if ((event.getListenerActor() instanceof Division)) {
                    ((Division) event.getListenerActor()).setSelect(false);
                }
            }
        }
    };

    /**
     * table is created before the constructor body runs, so scrollPane can wrap it as its widget
     * from the start.
     */
    private GridGroup table = new GridGroup();
    private ScrollPane scrollPane = new ScrollPane(table);

    /**
     * Sizes the scroll pane first and then copies that size to this group, so the view's bounds
     * match the visible viewport.
     */
    public GridView(float width, float height, float margin) {
        scrollPane.setWidth(width);
        scrollPane.setHeight(height);
        table.setMargin(margin);
        table.setTouchable(Touchable.enabled);
        setSize(scrollPane.getWidth(), scrollPane.getHeight());
        addActor(scrollPane);
        this.margin = margin;
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Does nothing without an adapter. Otherwise it clears all children and asks the adapter for
     * every view again.
     */
    public void refresh() {
        if (adapter != null) {
            table.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                Actor view = adapter.getView(i);
                view.addListener(itemClickListener);
                table.addActor(view);
            }
        }
    }

    public void setAdapter(Adapter<?> newAdapter) {
        // Detaches the old adapter so its later add/remove callbacks no longer change this grid's
        // children.
        if (adapter != null)
            adapter.setAdapterListener(null);
        this.adapter = newAdapter;
        this.adapter.setAdapterListener(adapterListener);
        table.clear();
        for (int i = 0; i < newAdapter.getCount(); i++) {
            Actor view = newAdapter.getView(i);
            view.addListener(itemClickListener);
            table.addActor(view);
        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        OnClickListener = onClickListener;
    }

    public void setSelectModel(boolean selectModel) {
        this.selectModel = selectModel;
    }

}
