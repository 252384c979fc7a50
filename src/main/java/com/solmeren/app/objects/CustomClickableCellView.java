/*
 * A selectable list cell that draws a tinted full-width button background and centers small text
 * inside its bounds, switching to the selected texture when the selection flag is set. It can also
 * carry a key pair for the caller to read back. The inherited pos field must be assigned before
 * either render method is called.
 */
package com.solmeren.app.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.GlobalAssets;

public class CustomClickableCellView extends CustomView {
    private Color backgroundColor;
    private boolean isSelected = false;
    private KeyPairPortalObject keyPairPortalObject;

    public CustomClickableCellView(boolean isVisible) {
        super(isVisible);
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Leaves the batch tinted with the background color afterwards, so later draws on the same
     * batch inherit that tint until the caller resets it.
     */
    public void renderBackgroundCell(SpriteBatch batch) {
        batch.setColor(this.backgroundColor);
        if (isSelected) {
            batch.draw(GlobalAssets.getFullWidthBtnSelected(), pos.x, pos.y, pos.w, pos.h);
        }
        else {
            batch.draw(GlobalAssets.getFullWidthBtn(), pos.x, pos.y, pos.w, pos.h);
        }
    }

    public void renderText(SpriteBatch batch, String text) {
        // The text anchor sits at 60% of the cell height above its y; for example, a cell at y=100
        // with h=50 places the text at y=130, centered across the full width.
        BPUtils.drawText(BPUtils.FONT_STYLE.XSMALL, batch, text, pos.x, pos.y + (pos.h * 0.6f), pos.w, Align.center, true);
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setKeyPairPortalObject(KeyPairPortalObject keyPairPortalObject) {
        this.keyPairPortalObject = keyPairPortalObject;
    }

    public KeyPairPortalObject getKeyPairPortalObject() {
        return this.keyPairPortalObject;
    }
}
