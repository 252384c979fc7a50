/*
 * Screen-relative layout values and draw routines for the header toolbar and the what's-new panel.
 * Every size is a fraction of the screen read from Gdx.graphics once, when the class loads, so Gdx
 * must be set up before first use and the values do not follow a later resize. BPUtils's hit tests
 * reuse these numbers, so a drawn rectangle and its touch check only line up while both change
 * together. The draw methods expect an open SpriteBatch and leave its colour set to whatever they
 * used last.
 */
package com.solmeren.app.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.MyGdxGame;

public class EasyRender {

	/**
	 * Subtracted from every toolbar y; at zero the header touches the top edge.
	 */
	public static final float notificationToolbarHeight = 0.0f;
	//toolbar height config
	public static final float headerHeight = Gdx.graphics.getHeight()*(0.096f);
	/**
	 * The header is 9.6% of screen height, the icons half of that and the shadow 1%: 96, 48 and
	 * 0.96 pixels on a 1000-pixel screen.
	 */
	public static final float headerShadowHeight = headerHeight*0.01f;
	public static final float headerBackArrowHeight = headerHeight*0.5f;
	
	//whats new panel dimen
	public static final float whatsNewNextButtonX = Gdx.graphics.getWidth()*(0.61f);
	/**
	 * Both buttons sit at 11% height and measure 33% by 9%; Rate app spans 7% to 40% of the width
	 * and Ok spans 61% to 94%.
	 */
	public static final float whatsNewNextButtonY = Gdx.graphics.getHeight()*(0.11f);
	public static final float whatsNewNextButtonW = Gdx.graphics.getWidth()*(0.33f);
	public static final float whatsNewNextButtonH = Gdx.graphics.getHeight()*(0.09f);
	
	public static final float whatsNewRateButtonX = Gdx.graphics.getWidth()*(0.07f);
	public static final float whatsNewRateButtonY = Gdx.graphics.getHeight()*(0.11f);
	public static final float whatsNewRateButtonW = Gdx.graphics.getWidth()*(0.33f);
	public static final float whatsNewRateButtonH = Gdx.graphics.getHeight()*(0.09f);
	
	/**
	 * Icons step left from the vault icon's spot: x is 0.88 of width minus position icon widths,
	 * so with width 1000 and icon 48, position 0 is at 880 and position 2 at 784.
	 */
	public static void renderOverflowMenuIcon(SpriteBatch batch, int position){
		batch.setColor(Color.WHITE);
		batch.draw(GlobalAssets.getSettingsIcon(), Gdx.graphics.getWidth()*(0.91f)-((Gdx.graphics.getWidth()*(0.03f))+(EasyRender.headerBackArrowHeight*(position))), (Gdx.graphics.getHeight()-EasyRender.notificationToolbarHeight-EasyRender.headerHeight)+(EasyRender.headerHeight-EasyRender.headerBackArrowHeight)*0.5f, (EasyRender.headerBackArrowHeight), ((EasyRender.headerBackArrowHeight)));
	}
	
	
	
	/**
	 * NOTE: this render method assumes batch.begin has been called already
	 * @param batch - batch passed from game class
	 * @param toolbarTitle
	 */
	public static void renderToolbar(SpriteBatch batch, String toolbarTitle, boolean hasBackButton, boolean overflowMenu, boolean closeButton){
		//render main toolbar color
		batch.setColor(BPUtils.getColor(BPUtils.colorDarkGrayToolbar));
		// Fills the top headerHeight of the screen with the tinted pixel.
		batch.draw(GlobalAssets.getWhitePixel(), 0, Gdx.graphics.getHeight()-notificationToolbarHeight-(headerHeight), Gdx.graphics.getWidth(), (headerHeight));
		
		//render shadow
		batch.setColor(Color.BLACK);
		// The shadow strip sits just inside the header's bottom edge: on a 1000-pixel screen it
		// runs from y 904.96 to 905.92.
		batch.draw(GlobalAssets.get20OpacityPixel(), 0, Gdx.graphics.getHeight()-headerHeight-(notificationToolbarHeight)+headerShadowHeight, Gdx.graphics.getWidth(), (headerShadowHeight));
		
		//render back button
		if(hasBackButton){
			batch.setColor(Color.WHITE);
			batch.draw(GlobalAssets.getBackArrowWhite(), (Gdx.graphics.getWidth()*(0.05f)), (Gdx.graphics.getHeight()-notificationToolbarHeight-headerHeight)+(headerHeight-headerBackArrowHeight)*0.5f, (headerBackArrowHeight), ((headerBackArrowHeight)));
		}
		
		//render vault button
		if(overflowMenu){
			batch.setColor(Color.WHITE);
			batch.draw(GlobalAssets.getVaultIcon(), (Gdx.graphics.getWidth()*(0.88f)), (Gdx.graphics.getHeight()-notificationToolbarHeight-headerHeight)+(headerHeight-headerBackArrowHeight)*0.5f, (headerBackArrowHeight), ((headerBackArrowHeight)));
		}
		// The close icon uses the back arrow's spot, so both are drawn over each other if both
		// flags are true.
		if(closeButton){
			batch.setColor(Color.WHITE);
			batch.draw(GlobalAssets.getIconCloseWhite(), (Gdx.graphics.getWidth()*(0.05f)), (Gdx.graphics.getHeight()-notificationToolbarHeight-headerHeight)+(headerHeight-headerBackArrowHeight)*0.5f, (headerBackArrowHeight), ((headerBackArrowHeight)));
		}
			
		//render title
		if(hasBackButton || closeButton){
			// With a left icon the title starts past it, at 10% of width plus one icon width, and
			// otherwise at 6.4%; y is 60% of the way up the header.
			BPUtils.drawText(BPUtils.FONT_STYLE.MEDIUM, batch, toolbarTitle, Gdx.graphics.getWidth()*(0.1f)+EasyRender.headerBackArrowHeight ,(Gdx.graphics.getHeight()-notificationToolbarHeight-headerHeight)+((headerHeight)*(0.60f)));
		}else{
			BPUtils.drawText(BPUtils.FONT_STYLE.MEDIUM, batch, toolbarTitle,  Gdx.graphics.getWidth()*(0.064f) ,(Gdx.graphics.getHeight()-notificationToolbarHeight-headerHeight)+((headerHeight)*(0.60f)));
		}
	}
	

	
	public static void renderPatchNotes(SpriteBatch batch){
		//render black background
		batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 0.74f);
		batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		//render pleasing background for white
		batch.setColor(BPUtils.getColor(BPUtils.colorDarkGray));
		// The panel spans 4% to 96% of the width and 9% to 85% of the height.
		float xPos = (Gdx.graphics.getWidth()*(0.04f));
		float yPos = (Gdx.graphics.getHeight()*(0.09f));
		float w = (Gdx.graphics.getWidth()*(0.92f));
		float h = (Gdx.graphics.getHeight()*(0.76f));
		batch.draw(GlobalAssets.getWhitePixel(), xPos, yPos, w, h);
		
		//version title
		BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, batch, "\""+ MyGdxGame.commonCallbacks.getVersionName() +"\"", xPos, yPos + (h*(0.9f)) , w, Align.center, true);
		// The title and subtitle sit at 90% and 82% of panel height, centred across the panel.
		BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.SMALL, batch, "new version "+MyGdxGame.commonCallbacks.getVersionName(), xPos, yPos + (h*(0.82f)) , w, Align.center, true);
		//Release Notes Body
		String patchNotes = ("+= Added quick page navigation (tap on page number in vault) =+\n\n+= Design enhancements =+\n\n+= Fixed import vault issue on later Android versions =+" +
				"\n\n\n\nWelcome to version " + MyGdxGame.commonCallbacks.getVersionName()+". Development is active and we'll have some great quality of life improvements coming shortly. Let us know what you want by providing us feedback. Portals tech is still in beta and improving, enjoy!" +
				"\n\n\nU2FsdGVkX1+4Smn1oCTGxcFmEdTygEqZgw7CXJU9eU7O8D/YXGbQDzZ8HOwTUYM7wU6CmocD8GiBYMge5TlntzcY8g3Ss6xuhsDf5g9Fc9s=\n\n");
		// The body is inset 5% on each side, starts at 72% of panel height, and wraps with each
		// line centred.
		BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.XSMALL, batch, patchNotes, xPos+(w*(0.05f)), yPos + (h*(0.72f)) , (w*(0.9f)), Align.center, true);
		
		//render next button
		batch.setColor(BPUtils.getColor(BPUtils.colorDarkerGreen));
		// Both buttons take the green tint set just before; their rectangles are the ones
		// pressedWhatsNewNextButton and pressedWhatsNewRateButton test.
		batch.draw(GlobalAssets.getFullWidthBtn(), whatsNewNextButtonX, whatsNewNextButtonY, whatsNewNextButtonW, whatsNewNextButtonH);
		batch.draw(GlobalAssets.getFullWidthBtn(), whatsNewRateButtonX, whatsNewRateButtonY, whatsNewRateButtonW, whatsNewRateButtonH);
		
		//render text for buttons
		BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorDarkGrayToolbar), BPUtils.FONT_STYLE.SMALL, batch, "Rate app", whatsNewRateButtonX, whatsNewRateButtonY+(whatsNewRateButtonH)*(0.64f) , whatsNewRateButtonW, Align.center, true);
		// Labels sit 64% of the way up their buttons, centred across each button's width.
		BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorDarkGrayToolbar), BPUtils.FONT_STYLE.SMALL, batch, "Ok", whatsNewNextButtonX, whatsNewNextButtonY+(whatsNewNextButtonH)*(0.64f) , whatsNewNextButtonW, Align.center, true);
	}
}
