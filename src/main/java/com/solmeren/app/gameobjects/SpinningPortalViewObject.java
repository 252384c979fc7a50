/*
 * Pairs two Portal2 objects and, while visible, draws inner then outer each frame with the batch
 * tint reset to white, so outer's layers cover inner's.
 */
package com.solmeren.app.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * class to help render the spinning objects
 *
 */
public class SpinningPortalViewObject {

	public boolean 	isVisible =true;

	private Portal2 portalInner;
	private Portal2 portalOuter;

	public SpinningPortalViewObject(Portal2 portalInner, Portal2 portalOuter){
		this.portalInner = portalInner;
		this.portalOuter = portalOuter;
	}

	public void render(SpriteBatch batch, float dt) {

		if(this.isVisible){
			batch.setColor(Color.WHITE);
			portalInner.animateEscapingBox(batch, dt);

			portalOuter.animateEscapingBox(batch, dt);
		}

	}

}
