/*
 * Moves one texture around the whole screen, bouncing off its edges, and draws it at the texture's
 * natural size. Each animateEscapingBox call first checks the edges, then steps the position by
 * screen size times escapeSpeed times the frame delta.
 */
package com.solmeren.app.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Portal {
	
	float x=0;
	float y=0;
	float w=0;
	float h=0;
	
	float enclosedWidth= 0;
	float enclosedHeight =0;
	
	float escapeSpeed =10;
	
	boolean posX = true;
	boolean posY = true;
	
	Texture img;
	
	public Portal(float x, float y, float w, float h, float enclosedWidth, float enclosedHeight, float escapeSpeed, Texture img){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		
		this.enclosedWidth = enclosedWidth;
		this.enclosedHeight = enclosedHeight;
		this.escapeSpeed = escapeSpeed;
		this.img= img;
	}
	
	
	
	
	/**
	 * Leaves x, y, w and h at 0, so the image starts at the bottom-left corner and the right-edge
	 * limit is the full screen width.
	 */
	public Portal(float enclosedWidth, float enclosedHeight, float escapeSpeed, Texture img){
		this.enclosedWidth = enclosedWidth;
		this.enclosedHeight = enclosedHeight;
		this.escapeSpeed = escapeSpeed;
		this.img= img;
	}
	
	public void animateEscapingBox(SpriteBatch batch){
		// On a right-edge hit, x is pulled back inside, direction reverses, and speed grows by 10%
		// capped at 5; the default 10 becomes 11, then 5.
		if (x>(Gdx.graphics.getWidth() - w)) {
			x = Gdx.graphics.getWidth() -(w * .9999f);
			posX = false;
			escapeSpeed = (float) (escapeSpeed*1.1);
			if (escapeSpeed>5){
				escapeSpeed = 5;
			}
		}

		// On a left-edge hit, speed grows by 20% capped at 2.37, so 5 becomes 6, then 2.37.
		if (x<0){
			x = Gdx.graphics.getWidth() * .0001f;
			posX = true;
			escapeSpeed = (float) (escapeSpeed*1.2);
			if (escapeSpeed>2.37){
				escapeSpeed = 2.37f;
			}
		}

		// Vertical hits only flip direction without clamping y or changing speed.
		if (y>(Gdx.graphics.getHeight() - h)) {
			 
			posY = false;
		}

		if (y<0) {
			posY = true;
		}
		
		if(posY){
			y += (Gdx.graphics.getHeight()* escapeSpeed) * Gdx.graphics.getDeltaTime();
		}
		else{
			y -= (Gdx.graphics.getHeight()* escapeSpeed) * Gdx.graphics.getDeltaTime();
		}

		if(posX){
			x += (Gdx.graphics.getWidth()* escapeSpeed) * Gdx.graphics.getDeltaTime();
		} else {
			x -= (Gdx.graphics.getWidth()* escapeSpeed) * Gdx.graphics.getDeltaTime();
		}
		
		batch.draw(img, x, y);
		
	}

}
