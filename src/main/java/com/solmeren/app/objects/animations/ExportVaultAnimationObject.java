/*
 * Plays a six-second full-screen "Exporting vault" overlay. Each update call adds deltaTime to one
 * shared timer, dims the screen, then draws either escaping boxes or a spinning portal, and shows
 * a label that later switches to "Success!". The caller must call an update overload every frame
 * inside an open batch and poll hasFinished. Once the timer passes its limit or setFinished is
 * called, further updates draw nothing.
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

public class ExportVaultAnimationObject implements IFullScreenAnimationObject {

    public float animationInternalTimer = 0f;
    /**
     * Both overloads compare the timer against this, so changing it also moves the label switch
     * points.
     */
    public float animationTimerMaxTime = 6f;
    public boolean hasAnimationCompleted = false;

    @Override
    public void update(float deltaTime, SpriteBatch batch, Portal2... boxPortal) {
        // Once finished, the method returns without drawing, so the overlay disappears on the next
        // frame.
        if (!hasAnimationCompleted) {
            animationInternalTimer += deltaTime;

            // Render translucent black background
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 0.74f);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // Resets the tint so the boxes are not drawn with the dark translucent color.
            batch.setColor(Color.WHITE);

            // Show escaping boxes
            for(int i=0; i<boxPortal.length; i++) {
                // Each box advances its own escape animation with the same deltaTime; an empty
                // argument list just skips this step.
                boxPortal[i].animateEscapingBox(batch, deltaTime);
            }
            // Resets the tint again before the label, whatever the box animations left on the
            // batch.
            batch.setColor(Color.WHITE);

            // Show label
            BPUtils.drawTextWithColor(
                    BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, batch, animationInternalTimer > animationTimerMaxTime * 0.8f ? "Success!" : "Exporting vault",
                    Gdx.graphics.getWidth() * 0.1f,
                    Gdx.graphics.getHeight() * 0.7f,
                    Gdx.graphics.getWidth() * 0.8f,
                    Align.center,
                    true
            );

            // The label switched to "Success!" once the timer passed 80% of the duration, which is
            // 4.8 of 6 seconds. Completion is flagged only after the timer strictly exceeds 6
            // seconds, so the frame that crosses the limit still draws.
            if (animationInternalTimer > animationTimerMaxTime) {
                hasAnimationCompleted = true;
            }
        }
    }

    @Override
    public void update(float deltaTime, SpriteBatch batch, SpinningPortalViewObject portalObj) {
        // This overload uses a darker 80% backdrop, and its label switches earlier, at 64% of the
        // duration, which is 3.84 of 6 seconds.
        if (!hasAnimationCompleted) {
            animationInternalTimer += deltaTime;

            // Darker background
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 0.8f);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The portal renders after the backdrop, so it stays above the dimming.
            portalObj.render(batch, deltaTime);
            batch.setColor(Color.WHITE);

            // Show label
            BPUtils.drawTextWithColor(
                    BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, batch, animationInternalTimer > animationTimerMaxTime * 0.64f ? "Success!" : "Exporting vault",
                    0.1f * Gdx.graphics.getWidth(),
                    0.7f * Gdx.graphics.getHeight(),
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
        // Ends the animation early. The timer is left as it is, and nothing here clears the flag,
        // so later updates keep drawing nothing.
        this.hasAnimationCompleted = true;
    }

    @Override
    public boolean hasFinished() {
        return this.hasAnimationCompleted;
    }
}
