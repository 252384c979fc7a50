/*
 * A contract for a timed full-screen overlay that the caller drives each frame through one of two
 * update forms, then polls for completion or ends early.
 */
package com.solmeren.app.objects.animations;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.gameobjects.SpinningPortalViewObject;

public interface IFullScreenAnimationObject {

    /**
     * The varargs form animates any number of portal boxes; the other form animates one spinning
     * portal.
     */
    public void update(float deltaTime, SpriteBatch batch, Portal2... boxPortals);

    public void update(float deltaTime, SpriteBatch batch, SpinningPortalViewObject portalObj);

    public void setFinished();

    public boolean hasFinished();
}
