/*
 * Draws a textured disc that grows one degree per frame as a triangle fan built in advance. Each
 * vertex is 5 floats: x, y, packed colour, u, v. draw hands the first len floats to the batch and
 * adds one triangle per elapsed frame interval, wrapping back to empty.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TT extends Actor {
	private float whiteColor = Color.WHITE.toFloatBits();
	private float[] vertices = new float[] {
			0,0,whiteColor,0     ,0      ,0       ,30    ,whiteColor ,0 ,1       ,30   ,30,whiteColor,1     ,1   ,
			30 ,30,whiteColor,0   ,0     ,30   ,60         ,whiteColor ,0 ,1       ,60   ,30   ,whiteColor,1     ,1   ,
	};
	long last;
	private Texture texture;
	int len;
	SpriteBatch batch = new SpriteBatch();
	float frameDelay;
	public TT(Texture texture) {
		this.texture = texture;
		// Replaces the starting array: 360 triangles × 3 vertices × 5 floats = 5400.
		vertices = new float[360*3*5];
		float a = 0;
		float x , y;
		int t=0;
		frameDelay = 1000/60f;
		for(int i=0;i<360;i++){
			vertices[t++] = 132;
			vertices[t++] = 132;
			vertices[t++] = whiteColor;
			vertices[t++] = 32f/texture.getWidth(); vertices[t++] = 32f/texture.getHeight();
			
			// Edge point at radius 31 around texture pixel (32,32), moved 100 on screen; a=0 gives
			// x 63, y 32, drawn at (163,132).
			x = (float) (Math.cos(Math.PI * (a )/180) * 31) + 32;
			y = (float) (Math.sin(Math.PI * (  a )/180) * 31) + 32;
			vertices[t++] = 100+x;vertices[t++] = 100+y;vertices[t++] = whiteColor;vertices[t++] = x/texture.getWidth();vertices[t++] = y/texture.getHeight();
			
			a++;
			
			x = (float) (Math.cos(Math.PI * (a )/180) * 31) + 32;
			y = (float) (Math.sin(Math.PI * (  a )/180) * 31) + 32;
			vertices[t++] = 100+x;vertices[t++] = 100+y;vertices[t++] = whiteColor;vertices[t++] = x/texture.getWidth();vertices[t++] = y/texture.getHeight();
			
		}
	}
	@Override
	public void draw(SpriteBatch batch,float parentAlpha) {
		Color color = getColor();
		
		if(last==0){
			last = System.currentTimeMillis();
		}
		long now = System.currentTimeMillis();
		long pass = now-last;	
		batch.draw(texture, vertices, 0, len);
		
		last = now;
		if(pass>frameDelay){
			// 15 floats is one triangle, one degree; after 360 steps len hits 5400 and resets.
			len+=15;
		}
		if(len>=vertices.length){
			len=0;
		}
		batch.draw(new TextureRegion(texture, 0, 0, 10, 10),100, 100);
		
		
	}
}
