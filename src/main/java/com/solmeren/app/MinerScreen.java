/*
 * Generates fresh key pairs on every frame while not paused, derives each one's legacy mainnet
 * address, and keeps those whose address contains any filter string in the vault database up to
 * its capacity. show() must run before render() or tap(): it creates the batch, reads the filters
 * once, decides whether the patch notes show and places the pause and settings hit areas. render()
 * generates first and then draws the filters, the spinning portal, the counters and the pause
 * button. tap() gives the patch notes priority, then pause, vault and settings.
 */
package com.solmeren.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.gameobjects.SpinningPortalViewObject;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.objects.Position;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.EasyRender;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.params.MainNetParams;

import java.util.ArrayList;

/**
 * The Generator. While it runs, each frame makes a few new key pairs and keeps those whose
 * address contains one of the player's filters in the vault, while the vault has room.
 */
class MinerScreen extends GestureDetector.GestureAdapter implements Screen {
    /**
     * How many key pairs one frame makes.
     */
    public static final int KEYS_PER_FRAME = 3;
    /**
     * The same parameters are used for the address and for the private key's WIF encoding, so both
     * refer to mainnet.
     */
    private static final NetworkParameters NETWORK = MainNetParams.get();

    /**
     * A new batch is made on every show.
     */
    private SpriteBatch batch;
    private SpinningPortalViewObject spinningPortal;
    /**
     * Each entry's public key field holds the text searched for in addresses; an empty list means
     * no address is ever kept.
     */
    private ArrayList<KeyPairPortalObject> filters;
    /**
     * The filters joined for display, built once in show().
     */
    private String filtersText;
    private CustomView pauseButton = new CustomView(true);
    private CustomView settingsButton = new CustomView(true);

    /**
     * Stops both key generation and the portal animation; show() does not reset it.
     */
    boolean isPaused = false;
    /**
     * While true, the patch notes cover the screen and tap() answers only their buttons.
     */
    boolean showPatchNotes = false;
    /**
     * Counts every key made, kept or not, since this object was created; show() does not reset it.
     */
    long generatedCount = 0;

    private final MyGdxGame game;

    public MinerScreen(MyGdxGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        System.out.println("SHOW MINER SCREEN");
        batch = new SpriteBatch();
        Gdx.input.setInputProcessor(new GestureDetector(this));
        // send firebase event
        MyGdxGame.commonCallbacks.sendFirebaseEvent("scrn_show_MinerScreen");

        // The filters are read once, when the screen shows.
        filters = PrefHelper.getKeysToMineFor();
        StringBuilder text = new StringBuilder();
        for (KeyPairPortalObject filter : filters) {
            // The separator goes before every entry but the first, so filters "1A" and "1337" read
            // "1A, 1337".
            text.append(text.length() == 0 ? "" : ", ").append(filter.getPublicKey());
        }
        filtersText = text.toString();
        // What's new shows once per app version, over the Generator.
        showPatchNotes = !PrefHelper.hasSeenLatestPatchNotes();

        // The portal starts at 20% of the width and is 60% wide, centred horizontally.
        spinningPortal = BPUtils.setupSpinningPortal(Gdx.graphics.getWidth() * 0.2f, Gdx.graphics.getHeight() * 0.38f, Gdx.graphics.getWidth() * 0.6f, 0.054f);

        Position pos = new Position();
        pos.x = Gdx.graphics.getWidth() * 0.4f;
        pos.y = Gdx.graphics.getHeight() * 0.1f;
        pos.w = Gdx.graphics.getWidth() * 0.2f;
        // Height is taken from the width, making the button a square of 20% of the width, centred
        // at 40% to 60% across and 10% up.
        pos.h = Gdx.graphics.getWidth() * 0.2f;
        pauseButton.pos = pos;

        // The settings icon that EasyRender.renderOverflowMenuIcon draws at position 1, left of
        // the vault icon.
        pos = new Position();
        // The icon stands one icon width left of 88% of the screen width.
        pos.x = Gdx.graphics.getWidth() * 0.88f - EasyRender.headerBackArrowHeight;
        // The icon is centred vertically in the header strip, which sits below the notification
        // toolbar at the top of the screen.
        pos.y = (Gdx.graphics.getHeight() - EasyRender.notificationToolbarHeight - EasyRender.headerHeight) + (EasyRender.headerHeight - EasyRender.headerBackArrowHeight) * 0.5f;
        pos.w = EasyRender.headerBackArrowHeight;
        pos.h = EasyRender.headerBackArrowHeight;
        settingsButton.pos = pos;
    }

    @Override
    public void render(float delta) {
        // Keys are generated before drawing, so the counters drawn this frame include this frame's
        // keys.
        if (!isPaused) {
            // At 60 frames a second this makes 180 keys a second; the work runs on the render
            // thread.
            for (int i = 0; i < KEYS_PER_FRAME; i++) {
                generateKeyPair();
            }
        }

        // clear screen
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        EasyRender.renderToolbar(batch, "Generator", false, true, false);
        EasyRender.renderOverflowMenuIcon(batch, 1);

        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Searching for", Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.86f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);
        BPUtils.drawText(BPUtils.FONT_STYLE.XSMALL, batch, filtersText, Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.81f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);

        // While paused, the portal is not drawn at all.
        if (!isPaused) {
            spinningPortal.render(batch, delta);
        }

        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Keys generated: " + generatedCount, Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.34f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Vault: " + BPDBLocal.getValueCount() + " / " + BPDBLocal.getVaultCapacity(), Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.29f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);

        batch.setColor(BPUtils.getColor(BPUtils.colorDarkGrayToolbar));
        batch.draw(GlobalAssets.getFullWidthBtn(), pauseButton.pos.x, pauseButton.pos.y, pauseButton.pos.w, pauseButton.pos.h);
        batch.setColor(Color.WHITE);
        // The icon shows the action a tap will take: play while paused, pause while running.
        batch.draw(isPaused ? GlobalAssets.getPlayIconWhite() : GlobalAssets.getPauseIconWhite(), pauseButton.pos.x + pauseButton.pos.w * 0.2f, pauseButton.pos.y + pauseButton.pos.h * 0.2f, pauseButton.pos.w * 0.6f, pauseButton.pos.h * 0.6f);

        // The patch notes are drawn last so they cover the rest of the screen.
        if (showPatchNotes) {
            EasyRender.renderPatchNotes(batch);
        }

        batch.end();
    }

    /**
     * Makes one key pair. A match is kept while the vault has room; with the vault full it is
     * dropped and the player is told.
     */
    private void generateKeyPair() {
        // Each call makes a new random key, so no two calls share state.
        ECKey key = new ECKey();
        String address = LegacyAddress.fromKey(NETWORK, key).toString();
        // The count goes up before the filter test, so it includes keys that are dropped.
        generatedCount++;
        if (!matchesFilter(address)) {
            return;
        }
        // Room is checked for each key, so a frame that finds several matches cannot push the
        // count past the capacity.
        if (BPDBLocal.getValueCount() < BPDBLocal.getVaultCapacity()) {
            // insertValueKey gives the row the current id index.
            String idIndex = String.valueOf(BPDBLocal.getValueKeyIdIndex());
            BPDBLocal.insertValueKey(new KeyPairPortalObject(idIndex, address, key.getPrivateKeyAsWiF(NETWORK), BPUtils.getCurrentTimestamp()));
            // Only kept keys are tested for the genesis upgrade.
            if (BPDBLocal.isGenesisKey(address)) {
                BPDBLocal.upgradeVaultWithGenesis();
            }
            // The notification receives the user's preference and the id, which MainScreen later
            // uses to open the right page.
            MyGdxGame.commonCallbacks.showNewPortalNotification(PrefHelper.isNotificationOnKeyPrefSet(), idIndex);
            if (PrefHelper.isVibrateOnKeyPrefSet()) {
                // Vibrates for 500 milliseconds.
                Gdx.input.vibrate(500);
            }
        } else {
            // A match found while the vault is full is dropped after the notification, so it is
            // lost.
            MyGdxGame.commonCallbacks.showVaultFullNotification();
        }
    }

    private boolean matchesFilter(String address) {
        for (KeyPairPortalObject filter : filters) {
            // The filter may appear anywhere in the address and the match is case-sensitive: "1A"
            // matches an address starting "1A..." and also one with "1A" in its middle. The first
            // filter that matches ends the search.
            if (address.contains(filter.getPublicKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // While the patch notes show, only their two buttons answer.
        if (showPatchNotes) {
            // Coordinates are cut to whole pixels for the patch-notes checks.
            if (BPUtils.pressedWhatsNewNextButton((int) x, (int) y)) {
                MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Miner_whats_new_ok");
                PrefHelper.setHasSeenLatestPatchNotes();
                showPatchNotes = false;
            } else if (BPUtils.pressedWhatsNewRateButton((int) x, (int) y)) {
                MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Miner_whats_new_rate");
                // Opens the app's store page for rating, then treats the notes as seen, the same
                // as Ok.
                MyGdxGame.commonCallbacks.openUrl("https://play.google.com/store/apps/details?id=com.lordatia.portalsapp");
                PrefHelper.setHasSeenLatestPatchNotes();
                showPatchNotes = false;
            }
            // Returning true for every tap keeps the controls under the notes inactive.
            return true;
        }

        if (BPUtils.buttonIsPushed(x, y, pauseButton.pos)) {
            // Only the flag changes; render() reads it on the next frame.
            isPaused = !isPaused;
            // send firebase event
            MyGdxGame.commonCallbacks.sendFirebaseEvent(isPaused ? "btn_Miner_pause" : "btn_Miner_play");
            return true;
        }

        // The toolbar's vault icon opens MainScreen.
        if (BPUtils.pressedToolbarVaultButton((int) x, (int) y)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Miner_vault");
            game.openMainScreen();
            return true;
        }

        if (BPUtils.buttonIsPushed(x, y, settingsButton.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Miner_settings");
            game.openMinerSettings();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // Only the batch is released here.
        batch.dispose();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }
}
