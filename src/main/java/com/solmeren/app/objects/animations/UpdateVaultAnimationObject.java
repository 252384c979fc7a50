/*
 * Plays a 3.2-second full-screen "Upgrading vault" overlay in the same way as the export
 * animation. Each update adds deltaTime to a shared timer, dims the screen, draws the spinning
 * portal or escaping boxes, and swaps the label to "Upgraded!" partway through. Callers drive it
 * per frame inside an open batch and poll hasFinished.
 */
package com.solmeren.app.objects.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.gameobjects.SpinningPortalViewObject;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.GlobalAssets;

public class UpdateVaultAnimationObject implements IFullScreenAnimationObject {
    public float animationInternalTimer = 0f;
    /**
     * Both overloads switch the label at 64% of this value, which is about 2.05 of 3.2 seconds.
     */
    public float animationTimerMaxTime = 3.2f;
    public boolean hasAnimationCompleted = false;

    /**
     * Implements the interface method even though it carries no override annotation.
     */
    public void update(float deltaTime, SpriteBatch batch, SpinningPortalViewObject portalObj) {
        // After completion, calls return immediately and draw nothing.
        if (!hasAnimationCompleted) {
            animationInternalTimer += deltaTime;

            // Darker background
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 0.8f);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The portal renders over the 80% black backdrop, so it stays fully visible.
            portalObj.render(batch, deltaTime);
            batch.setColor(Color.WHITE);

            // Show label
            BPUtils.drawTextWithColor(
                    BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, batch, animationInternalTimer > animationTimerMaxTime * 0.64f ? "Upgraded!" : "Upgrading vault",
                    0.1f * Gdx.graphics.getWidth(),
                    0.7f * Gdx.graphics.getHeight(),
                    Gdx.graphics.getWidth() * 0.8f,
                    Align.center,
                    true
            );

            // The flag is set only after the timer strictly exceeds 3.2 seconds, so the crossing
            // frame is still drawn.
            if (animationInternalTimer > animationTimerMaxTime) {
                hasAnimationCompleted = true;
            }
        }
    }

    public void update(float deltaTime, SpriteBatch batch, Portal2... boxPortal) {
        if (!hasAnimationCompleted) {
            animationInternalTimer += deltaTime;

            // Render translucent black background
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 0.74f);
            // The lighter 74% backdrop is used in this box variant.
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The tint is reset before the boxes draw so they do not inherit the dark color.
            batch.setColor(Color.WHITE);

            // Show escaping boxes
            for(int i=0; i<boxPortal.length; i++) {
                // An empty argument list draws no boxes but still shows the backdrop and label.
                boxPortal[i].animateEscapingBox(batch, deltaTime);
            }
            // Resets the tint again before the label, whatever the box animations left on the
            // batch.
            batch.setColor(Color.WHITE);

            // Show label
            BPUtils.drawTextWithColor(
                BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, batch, animationInternalTimer > animationTimerMaxTime * 0.64f ? "Upgraded!" : "Upgrading vault",
                Gdx.graphics.getWidth() * 0.1f,
                Gdx.graphics.getHeight() * 0.7f,
                Gdx.graphics.getWidth() * 0.8f,
                Align.center,
                true
            );

            if (animationInternalTimer > animationTimerMaxTime) {
                hasAnimationCompleted = true;
            }
        }
    }

    @Override
    public void setFinished() {
        // Forces completion without resetting the timer, so the object stays finished.
        this.hasAnimationCompleted = true;
    }

    @Override
    public boolean hasFinished() {
        return this.hasAnimationCompleted;
    }
}
