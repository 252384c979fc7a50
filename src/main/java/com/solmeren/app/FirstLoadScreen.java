/*
 * Splash and first-run gate: show() starts loading the shared fonts and textures, lays out a terms
 * checkbox and link, and builds two nested spinning portals, and render() draws them every frame.
 * While the asset manager is still loading, only the portals are drawn. Once loading has finished
 * and the terms preference is set, a timer fades the portals out over two seconds and, after
 * three, hands off once to the screen picked by the game's navigateStraightToScreen. Until the
 * terms are accepted, touchUp checks taps on the link and checkbox, and the timer stays frozen.
 */
package com.solmeren.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.Position;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

public class FirstLoadScreen implements Screen, InputProcessor {
    private SpriteBatch batch;
    private Portal2 portalInner;
    private Portal2 portalOuter;
    private Texture potbg;
    private Texture potfg;
    MyGdxGame game;
    /**
     * Seconds since loading finished with the terms accepted; it drives the fade and the hand-off,
     * and stays 0 while the terms are unaccepted.
     */
    private float timer = 0.0f;
    private CustomView acceptTermsCheckbox = new CustomView(true);
    private CustomView termsLink = new CustomView(true);
    /**
     * Stops the hand-off from firing again on later frames, because render keeps running after the
     * timer passes three seconds.
     */
    private boolean hasRequestedToNav = false;

    public FirstLoadScreen(MyGdxGame game) {
        this.game = game;
    }

    public void show() {
        Gdx.input.setInputProcessor(this);
        GlobalAssets.init();
        GlobalAssets.setupLoadFonts();
        GlobalAssets.setupLoadRequiredTextures();
        BPDBLocal.reloadDB();
        Position cbpos = new Position();
        // Positions are fractions of the screen size, and heights use the width so the box stays
        // square; on a 1080x1920 screen the checkbox sits at (486, 107.52) and is 108x108.
        cbpos.x = Gdx.graphics.getWidth() * 0.45f;
        cbpos.y = Gdx.graphics.getHeight() * 0.056f;
        cbpos.w = Gdx.graphics.getWidth() * 0.1f;
        cbpos.h = Gdx.graphics.getWidth() * 0.1f;
        this.acceptTermsCheckbox.pos = cbpos;
        Position lnpos = new Position();
        lnpos.x = Gdx.graphics.getWidth() * 0.4f;
        lnpos.y = Gdx.graphics.getHeight() * 0.18f;
        lnpos.w = Gdx.graphics.getWidth() * 0.2f;
        lnpos.h = Gdx.graphics.getWidth() * 0.05f;
        this.termsLink.pos = lnpos;
        this.potfg = new Texture("potfg.png");
        this.potbg = new Texture("potbg.png");
        // The outer portal is square, with both sides at 20% of the screen width, and its left
        // edge at 40% of the width keeps it centred horizontally.
        this.portalOuter = new Portal2(null, this.potfg, this.potbg, null, null, null, null, Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() * 0.4f, Gdx.graphics.getWidth() * 0.2f, Gdx.graphics.getWidth() * 0.2f, 0.97f, 0.97f, 0.02f);
        this.portalOuter.setSpinSpeedMultiplyer(0.027f);
        // Inner portal sits centred inside the outer one at 40% of its size
        this.portalInner = new Portal2(null, this.potfg, this.potbg, null, null, null, null, this.portalOuter.xOnPage + (this.portalOuter.widthOnPage * 0.3f), this.portalOuter.yOnPage + (this.portalOuter.heightOnPage * 0.3f), this.portalOuter.widthOnPage * 0.4f, this.portalOuter.heightOnPage * 0.4f, 0.97f, 0.97f, 0.02f);
        this.portalInner.setSpinSpeedMultiplyer(0.054f);
        this.portalOuter.isIdentified = true;
        this.portalInner.isIdentified = true;
        this.batch = new SpriteBatch();
        MyGdxGame.commonCallbacks.initBilling();
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.batch.begin();
        this.batch.setColor(Color.WHITE);
        // update() advances loading by one step each frame and returns true only once every queued
        // asset has loaded.
        if (GlobalAssets.assetManager.update()) {
            if (PrefHelper.hasAcceptedTerms()) {
                // The timer advances only in this branch, so the fade and navigation wait for the
                // terms to be accepted.
                this.timer += delta;
                BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.SMALL, this.batch, "by Example Studio", Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.3f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);
            } else {
                this.batch.setColor(Color.WHITE);
                this.batch.draw(GlobalAssets.getFullWidthBtn(), this.acceptTermsCheckbox.pos.x, this.acceptTermsCheckbox.pos.y, this.acceptTermsCheckbox.pos.w, this.acceptTermsCheckbox.pos.h);
                BPUtils.drawTextWithHighlightText(1, BPUtils.FONT_STYLE.SMALL, this.batch, "I accept the Privacy Policy and Terms", "Privacy Policy and Terms", Gdx.graphics.getWidth() * 0.1f, this.termsLink.pos.y + (this.termsLink.pos.h * 0.6f), Gdx.graphics.getWidth() * 0.8f, Align.center, true);
            }
            BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.LARGE, this.batch, "Portals", Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.7f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);
            if (this.timer < 2.0f) {
                // Alpha falls from 1 to 0 over the first two seconds; at timer = 1.0 it is 1 - 0.5
                // = 0.5.
                this.batch.setColor(Color.valueOf("#ffffff").r, Color.valueOf("#ffffff").g, Color.valueOf("#ffffff").b, 1.0f - (this.timer / 2.0f));
                this.portalOuter.animateEscapingBox(this.batch, delta);
                this.portalInner.animateEscapingBox(this.batch, delta);
            }
            System.out.println(this.timer / 3.0f);
            // There is a one-second gap after the fade ends at 2s before navigation starts.
            if (this.timer > 3.0f) {
                if (!this.hasRequestedToNav) {
                    if (this.game.navigateStraightToScreen == MyGdxGame.NAVIGATE_TO_MINER) {
                        // A first-time user going to the miner is sent to its settings once, and
                        // the preference is cleared so that later launches open the miner
                        // directly.
                        if (PrefHelper.isFirstOpenUser()) {
                            System.out.println("FirstLoadScreen: nav to settings");
                            PrefHelper.setIsNoLongerFirstOpenUser();
                            this.game.openMinerSettings();
                        } else {
                            System.out.println("FirstLoadScreen: nav to miner");
                            this.game.openMiner();
                        }
                    } else if (this.game.navigateStraightToScreen == MyGdxGame.NAVIGATE_TO_VAULT) {
                        System.out.println("FirstLoadScreen: nav to vault");
                        this.game.openMainScreen();
                    }
                    // This is set even when navigateStraightToScreen matches neither constant; in
                    // that case the screen stays up and only logs on later frames.
                    this.hasRequestedToNav = true;
                    // Handed off: hide() has disposed this.batch.
                    if (this.game.getScreen() != this) return;
                }
                System.out.println("Done loading assets");
            }
        } else {
            System.out.println(GlobalAssets.assetManager.getProgress());
            this.portalOuter.animateEscapingBox(this.batch, delta);
            this.portalInner.animateEscapingBox(this.batch, delta);
        }
        // end() is reached only while this screen still owns the batch, because the hand-off path
        // returns early.
        this.batch.end();
    }

    public void resize(int width, int height) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Releases the portal textures and the batch created in show(), so the screen has to be shown
     * again before it renders.
     */
    public void hide() {
        this.potfg.dispose();
        this.potbg.dispose();
        this.portalOuter = null;
        this.batch.dispose();
    }

    public void dispose() {
        this.potfg.dispose();
        this.potbg.dispose();
        this.portalOuter = null;
        this.batch.dispose();
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Taps are ignored once the terms are accepted, so the hidden checkbox and link can no
        // longer be triggered.
        if (PrefHelper.hasAcceptedTerms()) {
            return false;
        }
        // The link is tested before the checkbox, so a tap where the two areas overlap opens the
        // page and does not accept the terms.
        if (BPUtils.buttonIsPushed(screenX, screenY, this.termsLink.pos)) {
            MyGdxGame.commonCallbacks.openUrl("http://app.example/privacy.php");
            return true;
        } else if (!BPUtils.buttonIsPushed(screenX, screenY, this.acceptTermsCheckbox.pos)) {
            return false;
        } else {
            System.out.println("accept terms");
            // Setting this preference lets the next render frame take the accepted branch and
            // start the timer.
            PrefHelper.setKeyAcceptedTerms(true);
            return true;
        }
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }
}
