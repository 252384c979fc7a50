/*
 * Draws a page-sized portal view each frame: a background rotating about the page centre, a fixed
 * image over the page's middle half, and a box that bounces inside the page rectangle. The
 * isIdentified flag picks between two texture sets, and any null texture in the chosen set is
 * simply not drawn. Constructors chain down to the scaled one, which sets the page and box
 * geometry. Rotation comes from internalTimer, which accumulates the dt passed to
 * animateEscapingBox, while box movement uses Gdx.graphics.getDeltaTime().
 */
package com.solmeren.app.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solmeren.app.objects.KeyPairPortalObject;

/**
 * two of these need to be overlaid on each other at the same x,y size to make a 'portal'
 *
 */
public class Portal2 {
	
	/**
	 * Revolution period before scaling; setSpinSpeedMultiplyer multiplies it into
	 * TIME_FOR_REVOLUTION_ANIMATION.
	 */
	public static float BASE_TIME_FOR_REVOLUTION_ANIMATION = 5 * 10;
	
	private KeyPairPortalObject keyPairObject;
	
	enum TYPE{
		normal,identifyable
	}
	
	private int navCountDirection = 0;
	
	private boolean spinClockwise = false;
	
	/**
	 * Time units per full turn, so larger values spin slower: with 50, a timer of 12.5 gives a
	 * quarter turn, which is 90 degrees.
	 */
	public float TIME_FOR_REVOLUTION_ANIMATION = 5 * 10;
	private float internalTimer = 0;
	
	public Texture img;
	private Texture imgBackground;
	
	/**
	 * Page rectangle: it bounds the bouncing box, and the background and centred image are drawn
	 * from it.
	 */
	public float xOnPage=0;
	public float yOnPage=0;
	
	public float widthOnPage=0;
	public float heightOnPage=0;
	
	/**
	 * Position and size of the bouncing box; w and h shrink the region x and y may occupy.
	 */
	public float x=0;
	public float y=0;
	public float w=0;
	public float h=0;
	
	/**
	 * Horizontal step is widthOnPage times this per second; vertical uses 0.7 of heightOnPage.
	 */
	float escapeSpeed =1;
	
	boolean posX = true;
	boolean posY = true;
	
	private float spinSpeedMultiplyer = 1;
	
	/**
	 * False by default, so only the unidentified textures are drawn until this is set.
	 */
	public boolean isIdentified = false;
	
	
	
	

	private Texture imgCentered;
	private Texture imgCenteredUnidentified;
	
	
	public Texture imgUnidentified;
	private Texture imgBackgroundUnidentified;

	private boolean enabled = true;
	
	
	
	//constructor to use for key pairs
	public Portal2(KeyPairPortalObject object, Texture img, Texture imgBackground, Texture imgCentered, Texture imgCenteredUnidentified, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage, float whScale, float hhSCale, float escapeSpeed){
		// The unidentified box and background textures stay null here, so in the unidentified
		// state only imgCenteredUnidentified is drawn.
		this(img,xOnPage,yOnPage,widthOnPage,heightOnPage,whScale,hhSCale,escapeSpeed);
		this.keyPairObject = object;
		this.imgBackground = imgBackground;
		this.imgCentered = imgCentered;
		this.imgCenteredUnidentified = imgCenteredUnidentified;
	}
	
	//key pair constructor with images for the unidentified state
	public Portal2(KeyPairPortalObject object, Texture img, Texture imgBackground, Texture imgCentered, Texture imgCenteredUnidentified, Texture imgUnidentified, Texture imgBackgroundUnidentified, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage, float whScale, float hhSCale, float escapeSpeed){
		
		this(object,img,imgBackground,imgCentered,imgCenteredUnidentified,xOnPage,yOnPage,widthOnPage,heightOnPage,whScale,hhSCale,escapeSpeed);
		
		this.imgUnidentified = imgUnidentified;
		this.imgBackgroundUnidentified = imgBackgroundUnidentified;
	}
	
	public Portal2(int dir, KeyPairPortalObject object, Texture img, Texture imgBackground, Texture imgCentered, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage, float whScale, float hhSCale, float escapeSpeed, boolean clockwise){
		
		this(dir,object,img,imgBackground,imgCentered,xOnPage,yOnPage,widthOnPage,heightOnPage,whScale,hhSCale,escapeSpeed);
		
		this.spinClockwise = clockwise;
		
	}
	
	/**
	 * navigation and colour constructor with positive or negative direction
	 */
	public Portal2(int dir,  KeyPairPortalObject object, Texture img, Texture imgBackground, Texture imgCentered, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage, float whScale, float hhSCale, float escapeSpeed){
		
		// Passes null for imgCenteredUnidentified, so a portal built this way draws nothing while
		// isIdentified is false.
		this(object,img,imgBackground,imgCentered,null,xOnPage,yOnPage,widthOnPage,heightOnPage,whScale,hhSCale,escapeSpeed);
		
		this.navCountDirection = dir;
	}
	
	public KeyPairPortalObject getKeyPairObject() {
		return keyPairObject;
	}

	public void setKeyPairObject(KeyPairPortalObject keyPairObject) {
		this.keyPairObject = keyPairObject;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The box starts at the page's bottom-left corner; with widthOnPage 200 and whScale 0.3, w is
	 * 60, so x can travel up to 140 to the right of xOnPage.
	 */
	public Portal2(Texture img, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage, float whScale, float hhSCale, float escapeSpeed){
		this.img= img;
		this.xOnPage = xOnPage;
		this.yOnPage = yOnPage;
		
		this.widthOnPage= widthOnPage;
		this.heightOnPage=heightOnPage;
		
		
		x = xOnPage;
		y = yOnPage;
		w = widthOnPage*whScale;
		h = heightOnPage*hhSCale;
		this.escapeSpeed = escapeSpeed;
	}
	
	//shortcut
	public Portal2(Texture img, float xOnPage, float yOnPage, float widthOnPage, float heightOnPage){
		this.img= img;
		this.xOnPage = xOnPage;
		this.yOnPage = yOnPage;
		
		this.widthOnPage= widthOnPage;
		this.heightOnPage=heightOnPage;
		x = xOnPage + (widthOnPage * .5f);
		y = yOnPage + (heightOnPage * .5f);
		w = widthOnPage * .6f;
		h = w;
	}

	
	/**
	 * Call once per frame inside an open batch; drawing order is background, centred image, then
	 * box, so later layers cover earlier ones.
	 */
	public void animateEscapingBox(SpriteBatch batch, float dt){
		
		this.internalTimer += dt;
		
		
		
		//update position
		if (x>(this.xOnPage + this.widthOnPage - w)) {
			 
			posX = false;
		}

		if (x<this.xOnPage){
			 
			posX = true;
		}

		if (y>(this.yOnPage + this.heightOnPage - h)) {
			 
			posY = false;
		}

		if (y<this.yOnPage) {
			posY = true;
		}
		

		
		
		// With heightOnPage 200, escapeSpeed 1 and a delta of 1/60, y moves about 2.33 per frame.
		if(posY){
			y += (this.heightOnPage* escapeSpeed * .7f) * Gdx.graphics.getDeltaTime();
		}
		else{
			y -= (this.heightOnPage* escapeSpeed * .7f) * Gdx.graphics.getDeltaTime();
		}

		if(posX){
			x += (this.widthOnPage* escapeSpeed) * Gdx.graphics.getDeltaTime();
		} else {
			x -= (this.widthOnPage* escapeSpeed) * Gdx.graphics.getDeltaTime();
		}
		

		
		//rotation of the spinning portal view, one revolution per TIME_FOR_REVOLUTION_ANIMATION
		float rotation = 0;
		
		
		
		// The timer-to-period ratio gives a fraction of a turn in the range 0 to 1; clockwise
		// inverts it, so a quarter of the period yields 270 degrees instead of 90.
		if (spinClockwise){
			rotation = (1f-((this.internalTimer % TIME_FOR_REVOLUTION_ANIMATION) / TIME_FOR_REVOLUTION_ANIMATION));
			
		}else{
			rotation = ((this.internalTimer % TIME_FOR_REVOLUTION_ANIMATION) / TIME_FOR_REVOLUTION_ANIMATION);
		}
		
		rotation = rotation * 360;
		
		//bg
		if(this.isIdentified && imgBackground != null){
			// Origin at half the page size makes the texture rotate about the page centre, drawn
			// at scale 1 from the whole texture region.
			batch.draw(
	                imgBackground,
	                this.xOnPage, 
	                this.yOnPage, 
	                (this.widthOnPage* 0.5f), 
	                (this.heightOnPage* 0.5f), 
	                (this.widthOnPage), 
	                (this.heightOnPage), 
	                1, 
	                1, 
	                rotation,
	                0, 
	                0, 
	                imgBackground.getWidth(), 
	                imgBackground.getHeight(), 
	                false, 
	                false);
		} else if(this.isIdentified == false && this.imgBackgroundUnidentified != null){
			batch.draw(
	                this.imgBackgroundUnidentified,
	                this.xOnPage, 
	                this.yOnPage, 
	                (this.widthOnPage* 0.5f), 
	                (this.heightOnPage* 0.5f), 
	                (this.widthOnPage), 
	                (this.heightOnPage), 
	                1, 
	                1, 
	                rotation,
	                0, 
	                0, 
	                imgBackgroundUnidentified.getWidth(), 
	                imgBackgroundUnidentified.getHeight(), 
	                false, 
	                false);
		}
		
		// An offset of a quarter of the page on each axis with half the size places the image over
		// the page's central half.
		if(this.isIdentified && imgCentered != null){
			//centered image
			batch.draw(
	                imgCentered,
	                this.xOnPage + (this.widthOnPage * 0.25f), 
	                this.yOnPage + (this.heightOnPage * 0.25f), 
	                this.widthOnPage* 0.5f, 
	                this.heightOnPage* 0.5f
	                      );
		} else if(this.isIdentified == false && this.imgCenteredUnidentified != null){
			batch.draw(
	                this.imgCenteredUnidentified,
	                this.xOnPage + (this.widthOnPage * 0.25f), 
	                this.yOnPage + (this.heightOnPage * 0.25f), 
	                this.widthOnPage* 0.5f, 
	                this.heightOnPage* 0.5f);
		}
		

		//spinning portal
		if(this.isIdentified && img != null){
			// The box texture is stretched to w by h without rotation.
			batch.draw(this.img,
					x,
					y,
					w, 
					h);
		}else if(this.isIdentified == false && imgUnidentified != null){
			batch.draw(this.imgUnidentified,
					x,
					y,
					w, 
					h);
		}
		
		
		if(navCountDirection != 0){

			
		}
		
		
	}

	/**
	 * Replaces the period rather than scaling the current one, so a multiplier of 2 always gives
	 * 100 and repeated calls do not compound.
	 */
	public void setSpinSpeedMultiplyer(float speedMultiplyer) {
		this.TIME_FOR_REVOLUTION_ANIMATION = Portal2.BASE_TIME_FOR_REVOLUTION_ANIMATION * speedMultiplyer;
	}



}
