/*
 * Holds one static libGDX AssetManager that queues and serves the app's textures and its single
 * TrueType font. setupLoadFonts builds a fresh manager with FreeType loaders and queues the font,
 * and setupLoadRequiredTextures queues the image files on whatever manager the field then holds.
 * Both only queue, and the files become readable after the manager finishes loading. Each getter
 * fetches a loaded asset by the same path string it was queued under, so a path has to stay
 * identical in both places. The font getters all return one shared BitmapFont and change its
 * colour or markup flag in place.
 */
package com.solmeren.app.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

/**
 * All members are static, so every caller shares one assetManager and the same loaded assets.
 */
@SuppressWarnings("WeakerAccess")
public class GlobalAssets {
    private static Object blackTexturePortal = null;
    private static Object blackTexturePortalBackground = null;

    private static Texture portalsLogoTransparent = null;
    /**
     * Null until init or setupLoadFonts assigns it; any getter or setupLoadRequiredTextures called
     * before then throws NullPointerException.
     */
    public static AssetManager assetManager = null;

    /**
     * Creates the manager only when none exists, so repeated calls keep the same instance and
     * whatever it has already queued or loaded.
     */
    public static void init() {
        if(assetManager == null) assetManager = new AssetManager();
    }

    /**
     * Queues each texture under its file name; load only schedules the file, so the matching get
     * succeeds only after the manager has finished loading it, and get on a path that is not
     * loaded throws.
     */
    public static void setupLoadRequiredTextures()
    {
        assetManager.load("qrcode.png", Texture.class);
        assetManager.load("portal_blue.png", Texture.class);

        assetManager.load("portal_bg_darkblue.png", Texture.class);
        assetManager.load("potbg.png", Texture.class);
        assetManager.load("potbg_black.png", Texture.class);
        assetManager.load("potfg.png", Texture.class);
        assetManager.load("potfg_black.png", Texture.class);
        assetManager.load("rightarrow_black.png", Texture.class);
        assetManager.load("rightarrow_black_inactive.png", Texture.class);
        assetManager.load("leftarrow_black.png", Texture.class);
        assetManager.load("leftarrow_black_inactive.png", Texture.class);
        assetManager.load("vault_white.png", Texture.class);

        assetManager.load("ic_public_white_48dp.png", Texture.class);
        assetManager.load("ic_content_copy_white_48dp.png", Texture.class);
        assetManager.load("ic_label_outline_white_48dp.png", Texture.class);
        assetManager.load("ic_label_white_48dp.png", Texture.class);
        assetManager.load("ic_play_arrow_white_48dp.png", Texture.class);
        assetManager.load("ic_play_arrow_black_48dp.png", Texture.class);
        assetManager.load("ic_pause_white_48dp.png", Texture.class);
        assetManager.load("ic_share_white_48dp.png", Texture.class);
        assetManager.load("ic_star_white_48dp.png", Texture.class);
        assetManager.load("ic_home_white_48dp.png", Texture.class);


        assetManager.load("bitcoin_logo.png", Texture.class);
        assetManager.load("bitcoin_logo_inactive.png", Texture.class);

        assetManager.load("portal2.png", Texture.class);
        assetManager.load("portals_logo_trans.png", Texture.class);

        assetManager.load("whitepixel.png", Texture.class);
        assetManager.load("20oppixel.png", Texture.class);

        assetManager.load("ic_arrow_back_white.png", Texture.class);
        assetManager.load("ic_close_white.png", Texture.class);
        assetManager.load("vaultwhite.png", Texture.class);

        assetManager.load("btn_bg.png", Texture.class);

        assetManager.load("ethereum.png", Texture.class);
        assetManager.load("ethereum_inactive.png", Texture.class);

        assetManager.load("fullwidthbtn.png", Texture.class);
        assetManager.load("fullwidthbtnselected.png", Texture.class);


        assetManager.load("ic_settings_white_48dp.png", Texture.class);

        assetManager.load("ic_delete_black_48dp.png", Texture.class);
        assetManager.load("ic_mode_edit_black_48dp.png", Texture.class);

        assetManager.load("checkselected.png", Texture.class);
        assetManager.load("upgradevaultbutton.png", Texture.class);
    }

    /**
     * Replaces assetManager with a new instance rather than reusing one made by init, so anything
     * queued on the earlier manager is no longer reachable through the field; for the textures to
     * stay available this has to run before setupLoadRequiredTextures.
     */
    public static void setupLoadFonts()
    {
        // FreeType font loading
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager = new AssetManager();
        // The BitmapFont loader below builds fonts through a FreeTypeFontGenerator asset, so the
        // manager needs a loader for that type as well.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // The .ttf suffix limits this loader to paths ending in .ttf, leaving other BitmapFont
        // paths on the manager's default loader.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // fontFileName is the file the generator reads, while the path passed to load is the asset
        // key the getters look up; here both are the same file name.
        fontParameters.fontFileName = "UbuntuMono-R.ttf";
        // Size in pixels is a tenth of the screen width at call time, truncated by the cast: a
        // 1080-wide screen gives 108, a 1079-wide one gives 107 (from 107.9). It reads
        // Gdx.graphics, so it can only run once the libGDX application has started.
        fontParameters.fontParameters.size = (int)(Gdx.graphics.getWidth() * 0.1f);
        fontParameters.fontParameters.minFilter = Texture.TextureFilter.Linear; // Enable smooth font scaling
        fontParameters.fontParameters.magFilter = Texture.TextureFilter.Linear;

        assetManager.load("UbuntuMono-R.ttf", BitmapFont.class, fontParameters);
    }

    /**
     * Every font getter fetches the same loaded BitmapFont, so setColor here changes the colour
     * for every holder of that font until some caller sets another one.
     */
    public static BitmapFont getFontWithColor(Color color)
    {
        BitmapFont f = assetManager.get("UbuntuMono-R.ttf", BitmapFont.class);
        f.setColor(color);
        return f;
    }

    /**
     * Sets the shared font to black and returns it; a caller that keeps the reference sees the
     * colour change whenever another getter runs.
     */
    public static BitmapFont getFont() {
        BitmapFont f = assetManager.get("UbuntuMono-R.ttf", BitmapFont.class);
        f.setColor(Color.BLACK);
        return f;
    }

    public static BitmapFont getWhiteFont() {
        BitmapFont f = assetManager.get("UbuntuMono-R.ttf", BitmapFont.class);
        f.setColor(Color.WHITE);
        return f;
    }

    public static BitmapFont getWhiteFontWithHighlight() {
        BitmapFont f = assetManager.get("UbuntuMono-R.ttf", BitmapFont.class);
        f.setColor(Color.WHITE);
        // Markup lets colour tags in drawn strings switch colours mid-text; nothing in this class
        // sets the flag back to false, so it stays on for every later font getter too.
        f.getData().markupEnabled = true;
        return f;
    }

    /**
     * Each texture getter below looks up a path queued in setupLoadRequiredTextures; the file
     * name, not the method name, decides which image comes back.
     */
    public static Texture getBackArrowWhite()
    {
        return assetManager.get("ic_arrow_back_white.png", Texture.class);
    }

    public static Texture getWhitePixel()
    {
        return assetManager.get("whitepixel.png", Texture.class);
    }

    public static Texture get20OpacityPixel()
    {
        return assetManager.get("20oppixel.png", Texture.class);
    }

    /**
     * Returns potfg.png; the _black files queued next to it are returned by getBlackTexturePortal
     * and getBlackTexturePortalBackground further down.
     */
    public static Texture getBlueTexturePortal() {
        return assetManager.get("potfg.png", Texture.class);
    }

    public static Texture getBlueTexturePortalBackground() {
        return assetManager.get("potbg.png", Texture.class);
    }

    public static Texture getDarkBlueTexturePortalBackground() {
        return assetManager.get("portal_bg_darkblue.png", Texture.class);
    }


    public static Texture getBitcoinLogo() {
        return assetManager.get("bitcoin_logo.png", Texture.class);
    }

    /**
     * The inactive logo is a separate file queued beside the active one, so switching states means
     * switching textures.
     */
    public static Texture getBitcoinLogoInactive() {
        return assetManager.get("bitcoin_logo_inactive.png", Texture.class);
    }


    public static Texture getEthereumLogo() {
        return assetManager.get("ethereum.png", Texture.class);
    }

    public static Texture getEthereumLogoInactive() {
        return assetManager.get("ethereum_inactive.png", Texture.class);
    }

    public static Texture getIconCloseWhite()
    {
        return assetManager.get("ic_close_white.png", Texture.class);
    }

    public static Texture getTextureQRCode() {
        return assetManager.get("qrcode.png", Texture.class);
    }

    public static Texture getVaultIcon() {
        return assetManager.get("vault_white.png", Texture.class);
    }

    public static Texture getBtnBg() {
        return assetManager.get("btn_bg.png", Texture.class);
    }

    public static Texture getFullWidthBtn() {
        return assetManager.get("fullwidthbtn.png", Texture.class);
    }

    public static Texture getFullWidthBtnSelected() {
        return assetManager.get("fullwidthbtnselected.png", Texture.class);
    }


    /**
     * One-line getters follow the same rule: the string must match a path queued in
     * setupLoadRequiredTextures, or get throws.
     */
    public static Texture getSettingsIcon() { return assetManager.get("ic_settings_white_48dp.png", Texture.class); }


    public static Texture getWhiteCheckSelected() { return assetManager.get("checkselected.png", Texture.class); }

    public static Texture getDeleteIconBlack() { return assetManager.get("ic_delete_black_48dp.png", Texture.class); }
    public static Texture getEditIconBlack() { return assetManager.get("ic_mode_edit_black_48dp.png", Texture.class); }

    public static Texture getUpgradeVaultButton() { return assetManager.get("upgradevaultbutton.png", Texture.class); }

    ///////////////
    // GAMEPLAY / SPECIFIC
    ///////////////
    public static Texture getBlackTexturePortalBackground() {
        return assetManager.get("potbg_black.png", Texture.class);
    }
    public static Texture getBlackTexturePortal() {
        return assetManager.get("potfg_black.png", Texture.class);
    }
    public static Texture getRightArrowBlackTexture() { return assetManager.get("rightarrow_black.png", Texture.class);}
    /**
     * Returns leftarrow_black.png; its inactive counterpart comes from
     * getLeftArrowBlackInactiveTexture.
     */
    public static Texture getLefttArrowBlackTexture() { return assetManager.get("leftarrow_black.png", Texture.class);}

    public static Texture getWorldIconWhite() { return assetManager.get("ic_public_white_48dp.png", Texture.class); }
    public static Texture getCopyIconWhite() { return assetManager.get("ic_content_copy_white_48dp.png", Texture.class); }


    public static Texture getPortalsLogoTransparent()
    {
        return assetManager.get("portals_logo_trans.png", Texture.class);
    }
    public static Texture getPlayIconWhite()
    {
        return assetManager.get("ic_play_arrow_white_48dp.png", Texture.class);
    }
    public static Texture getPlayIconBlack()
    {
        return assetManager.get("ic_play_arrow_black_48dp.png", Texture.class);
    }
    public static Texture getPauseIconWhite()
    {
        return assetManager.get("ic_pause_white_48dp.png", Texture.class);
    }


    /**
     * The inactive arrows are their own files, queued alongside the active ones.
     */
    public static Texture getRightArrowBlackInactiveTexture() { return assetManager.get("rightarrow_black_inactive.png", Texture.class); }
    public static Texture getLeftArrowBlackInactiveTexture() { return assetManager.get("leftarrow_black_inactive.png", Texture.class);}

    public static Texture getWhiteShareIcon() { return assetManager.get("ic_share_white_48dp.png", Texture.class); }

    public static Texture getWhiteStarIcon() { return assetManager.get("ic_star_white_48dp.png", Texture.class); }
    public static Texture getWhiteHomeIcon() { return assetManager.get("ic_home_white_48dp.png", Texture.class); }
    /**
     * Outline and filled label icons are two files; getWhiteLabelFilledIcon returns the filled
     * one.
     */
    public static Texture getWhiteLabelIcon() { return assetManager.get("ic_label_outline_white_48dp.png", Texture.class); }
    public static Texture getWhiteLabelFilledIcon() { return assetManager.get("ic_label_white_48dp.png", Texture.class); }
}
