/*
 * A group that holds one content actor and places it according to a gravity code and padding.
 * Layout is lazy: content, gravity, fill and size changes set modify, and draw performs the
 * layout. With fill on, setContent and setFill resize the content to the full page size, while
 * page resizes set it to the page size less twice the padding.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 主要用来包裹一个内容
 *
 */
public class Page extends Group{
	private Actor content;
	private boolean fill =  false;
	/**
	 * Codes 1, 9 and 17 centre horizontally, and 1, 3 and 5 centre vertically. For other codes,
	 * bit 4 pins the content to the right and bit 8 to the top; otherwise it goes to the left or
	 * bottom, inset by padding.
	 */
	private int gravity = 1;
	private float padding = 20f;//内边距
	private boolean modify = false;
	
	
	public Page(Actor content,boolean fill) {
		setContent(content, fill);
	}
	public Page(Drawable drawable){
		setBackground(drawable);
	}
	
	public Page() {
		
	}

	private void layout() {
		// The gravity rules apply only when the content fits inside both paddings. For example,
		// with page width 400, padding 20 and gravity 1, content 300 wide gets x 50, while content
		// 380 wide gets x 0.
		if(getWidth()-padding*2 > content.getWidth()){
			// 1、9、17 为水平居中
			switch (gravity) {
			case 1:
			case 9:
			case 17:
				content.setX((getWidth()-content.getWidth())/2);
			break;
			default:
				if((gravity & 4 ) == 4){
					content.setX(getWidth()-content.getWidth()-padding);
				}else{
					content.setX(padding);
				}
			
				break;
			}
		}else content.setX(0);
		if(getHeight()-padding*2 >content.getHeight()){
			// 1、3、5 为垂直居中
			switch (gravity) {
			case 1:
			case 3:
			case 5: 
				content.setY((getHeight()-content.getHeight())/2);
				break;
			default:
				if((gravity & 8 ) == 8){
					content.setY(getHeight()-content.getHeight()-padding);
				}else{
					content.setY(padding);
				}
				break;
			}
		}else content.setY(padding);
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		// layout reads content, so a pending layout waits until content exists.
		if(modify && content != null){
			layout();
			modify = false;
		}
		
		super.draw(batch, parentAlpha);
	}
	
	
	public Actor getContent() {
		return content;
	}
	public void removeContent(){
		if(content!=null)
			content.remove();
		content =null ;
	}
	public void setContent(Actor content,boolean fill) {
		// Any previous content is detached first. Passing null leaves the page empty and leaves
		// fill unchanged.
		this.removeContent();
		this.content = content;
		if (content != null) {
			this.fill = fill;
			if(fill){//需要充满整个层
				// This fill uses the full page size, unlike setWidth and setHeight, which subtract
				// both paddings.
				content.setSize(getWidth(), getHeight());
			}
			addActor(content);
			modify = true;
		}
	}
	
	public void setFill(boolean fill) {
		this.fill = fill;
		if(fill){
			// content is dereferenced here, so setContent must be called before enabling fill.
			content.setSize(getWidth(), getHeight());
			modify = true;
		}
	}
	
	public void setGravity(int gravity) {
		// A repeated value leaves modify untouched, so no extra layout runs.
		if(this.gravity!=gravity){
			this.gravity = gravity;
			modify = true;
		}
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		float ch = height-2*padding;
		if(fill && content!=null)content.setHeight(ch);
		modify = true;
	}
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		float cw = width-2*padding;
		if(fill && content!=null)content.setWidth(cw);
		modify = true;
	}

}
