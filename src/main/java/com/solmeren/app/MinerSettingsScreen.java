/*
 * Shows a settings screen where the user keeps up to nine search texts or addresses, stored
 * through PrefHelper and laid out in a three-by-three grid of cells. show() builds the views
 * through create() and initCellPositions(), installs a GestureDetector so taps reach tap(), and
 * loads the stored keys into the cells. tap() sends each touch to the add button, the Next button,
 * a cell, the remove icon or the toolbar up button. New text comes back through
 * MyTextInputListener, which stores it and refreshes the cells. render() draws everything each
 * frame and runs a half-second fade in on arrival, and a fade out before navEvent opens the miner
 * screen.
 */
package com.solmeren.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.objects.CustomClickableCellView;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.objects.Position;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.Closure;
import com.solmeren.app.tools.CustomViewGroup;
import com.solmeren.app.tools.EasyRender;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

import java.util.ArrayList;

class MinerSettingsScreen implements Screen, InputProcessor, GestureDetector.GestureListener {
    /**
     * Caps both the number of grid cells and the number of stored keys that MyTextInputListener
     * accepts; the layout in initCellPositions uses three columns, so nine gives three full rows.
     */
    public static final int MAX_CELLS = 9;

    private SpriteBatch batch;
    private CustomViewGroup bottomWindowViewGroup = new CustomViewGroup();
    private CustomView bottomWindow = new CustomView(false);
    /**
     * Key shown in the details window; null hides that window in render() and disables its remove
     * icon in tap().
     */
    private KeyPairPortalObject keyPairInBottomWindow;
    private CustomView bottomWindowKeyRemove = new CustomView(false);
    private CustomView nextButton = new CustomView(false);
    private CustomView btnAddBTCKey = new CustomView(false);
    private ArrayList<CustomClickableCellView> clickableCellViews = new ArrayList<>();

    /**
     * Accumulates frame time in render() while timeLocked is false.
     */
    float time = 0.0f;
    boolean timeLocked = false;
    int generatedCount = 0;
    private MyTextInputListener listener = new MyTextInputListener();
    /**
     * Seconds since the screen appeared or since leaving began; render() reads it to drive both
     * fades, and each leave path resets it to zero.
     */
    private float timer = 0.f;
    /**
     * Set when leaving, which switches render() from the fade in to the fade out and the deferred
     * navEvent call.
     */
    private boolean screenIsGoingToEnd = false;
    /**
     * Action run once the fade out passes 0.5 s; it stays null until Next or the toolbar up button
     * is tapped.
     */
    private Closure navEvent;

    private final MyGdxGame game;

    public MinerSettingsScreen(MyGdxGame game) {
        this.game = game;

    }

    /**
     * Called from show(), so the batch and the layout are built each time the screen is shown
     * rather than in the constructor.
     */
    public void create() {
        batch = new SpriteBatch();
        initCellPositions();
    }

    /**
     * All positions are fractions of the current screen size, so the layout scales with the
     * window; resize() does not recompute them.
     */
    private void initCellPositions() {
        // add key adder btn
        {
            Position pos = new Position();
            pos.x = Gdx.graphics.getWidth() * 0.35f;
            pos.y = Gdx.graphics.getHeight() * 0.495f;
            pos.w = Gdx.graphics.getWidth() * 0.3f;
            pos.h = Gdx.graphics.getHeight() * 0.07f;

            btnAddBTCKey.pos = pos;
        }
        {
            Position pos = new Position();
            pos.x = Gdx.graphics.getWidth() * 0.05f;
            pos.y = Gdx.graphics.getHeight() * 0.30f;
            pos.w = Gdx.graphics.getWidth() * 0.9f;
            pos.h = Gdx.graphics.getHeight() * 0.2f;

            bottomWindow.pos = pos;

            pos = new Position();
            // The remove icon sits 80% across and 10% up the details window; width and height both
            // use the window width, so the icon is square, 0.09 of the screen width on each side.
            pos.x = bottomWindow.pos.x + bottomWindow.pos.w * 0.8f;
            pos.y = bottomWindow.pos.y + bottomWindow.pos.h * .1f;
            pos.w = bottomWindow.pos.w * 0.1f;
            pos.h = bottomWindow.pos.w * 0.1f;

            bottomWindowKeyRemove.pos = pos;


            pos = new Position();
            pos.x = Gdx.graphics.getWidth() * 0.56f;
            pos.y = Gdx.graphics.getHeight() * 0.02f;
            pos.w = Gdx.graphics.getWidth() * 0.4f;
            pos.h = Gdx.graphics.getHeight() * 0.078f;

            nextButton.pos = pos;

            // Only the window background joins the view group; its key text and remove icon are
            // drawn separately in render().
            bottomWindowViewGroup.views.add(bottomWindow);
        }

        for (int i = 0; i < MAX_CELLS; i++) {
            CustomClickableCellView cellView = new CustomClickableCellView(true);

            // Alternating shades by index give a checkered grid: with three columns, the even
            // indices land on the corners and the centre.
            if (i % 2 == 0)
                cellView.setBackgroundColor(BPUtils.getColor(BPUtils.colorLightGray));
            else
                cellView.setBackgroundColor(BPUtils.getColor(BPUtils.colorLighterGray));

            Position pos = new Position();
            // Column is i % 3 and row is i / 3, with rows stacking downward from 0.7 of the
            // height; for example i = 4 gives column 1, row 1, so x = 0.354 W and y = 0.636 H.
            // Columns step 0.314 W against a 0.31 W cell width, leaving a small gap.
            pos.x = Gdx.graphics.getWidth() * 0.04f + (i % 3) * (Gdx.graphics.getWidth() * 0.314f);
            pos.y = Gdx.graphics.getHeight() * 0.7f - (i / 3) * (Gdx.graphics.getHeight() * 0.064f);
            pos.w = Gdx.graphics.getWidth() * 0.31f;
            pos.h = Gdx.graphics.getHeight() * 0.064f;
            cellView.pos = pos;

            clickableCellViews.add(cellView);
        }
    }

    @Override
    public void show() {
        System.out.println("SHOW MINER SETTINGS SCREEN");
        create();
        // Taps reach tap() through the GestureDetector wrapper; catching the back key keeps the
        // system from acting on it, so render() can poll it.
        Gdx.input.setInputProcessor(new GestureDetector(this));
        Gdx.input.setCatchBackKey(true);
        // send firebase event
        MyGdxGame.commonCallbacks.sendFirebaseEvent("scrn_show_MinerSettingScreen");

        /**
         * set keys
         */
        updateKeysFromPrefs();
    }

    /**
     * Clears every cell before assigning, so cells past the end of the stored list end up empty
     * after a removal; with two stored keys, cells 0 and 1 get them and cells 2 to 8 are cleared.
     * Selection and the details window are reset as well.
     */
    private void updateKeysFromPrefs() {
        ArrayList<KeyPairPortalObject> keys = PrefHelper.getKeysToMineFor();
        for (int i = 0; i < clickableCellViews.size(); i++) {
            clickableCellViews.get(i).setKeyPairPortalObject(null);
            if (keys.size() > i) {
                clickableCellViews.get(i).setKeyPairPortalObject(keys.get(i));
            }
        }
        resetIsSelectedCells();
        keyPairInBottomWindow = null;
    }

    @Override
    public void render(float delta) {
        // clear screen
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // draw
        batch.begin();

        EasyRender.renderToolbar(batch, "Generator Settings", false, false, true);

        if (!timeLocked) time += delta;

        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "BTC addresses I want", Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.85f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);
        BPUtils.drawText(BPUtils.FONT_STYLE.XSMALL, batch, "Enter public addresses you want\nLength of 3-4 recommended, max length of 34\nexamples:\n\n1337\n1A3iHQhRXDvthBayanUc3ofgAcHNKps8NY\nJohn", Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.25f, Gdx.graphics.getWidth() * 0.8f, Align.center, true);

        {
            batch.setColor(BPUtils.getColor(BPUtils.colorGreen));
            batch.draw(GlobalAssets.getFullWidthBtn(), nextButton.pos.x, nextButton.pos.y, nextButton.pos.w, nextButton.pos.h);
            batch.setColor(Color.WHITE);
            BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Next", nextButton.pos.x, nextButton.pos.y + nextButton.pos.h * 0.62f, nextButton.pos.w, Align.center, true);
        }

        // draw keys
        for (int i = 0; i < MAX_CELLS; i++) {
            clickableCellViews.get(i).renderBackgroundCell(batch);
            if (clickableCellViews.get(i).getKeyPairPortalObject() != null) {
                clickableCellViews.get(i).renderText(batch, clickableCellViews.get(i).getKeyPairPortalObject().getPublicKey());
            }
        }

        if (keyPairInBottomWindow != null) {
            bottomWindowViewGroup.renderViews(batch, delta);
            BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, keyPairInBottomWindow.getPublicKey(), bottomWindow.pos.x, bottomWindow.pos.y + bottomWindow.pos.h * 0.8f, bottomWindow.pos.w, Align.center, true);
            batch.draw(GlobalAssets.getDeleteIconBlack(), bottomWindowKeyRemove.pos.x, bottomWindowKeyRemove.pos.y, bottomWindowKeyRemove.pos.w, bottomWindowKeyRemove.pos.h);
        }

        timer += delta;
        {
            batch.setColor(BPUtils.getColor(BPUtils.colorGreen));
            BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLinkBlue), BPUtils.FONT_STYLE.SMALL, batch, "Add", btnAddBTCKey.pos.x, btnAddBTCKey.pos.y + (btnAddBTCKey.pos.h * 0.58f), btnAddBTCKey.pos.w, Align.center, true);
        }

        // Leaving: the black overlay's alpha rises from 0 to 1 over 0.5 s (0.5 at timer 0.25), and
        // a second strip sweeps in from the left, reaching full width at 0.2 s because its width
        // is timer / 0.2 of the screen.
        if (screenIsGoingToEnd && timer < 0.5f) {
            System.out.println("timer for close : " + timer);
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, timer / 0.5f);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            float transitionPercent = timer / 0.2f;
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth() * transitionPercent, Gdx.graphics.getHeight());

        } else if (screenIsGoingToEnd && timer > 0.5f) {
            System.out.println("open the screen now");
            batch.setColor(Color.BLACK);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            if(navEvent != null) navEvent.execute(null);
        }

        // Arriving: the timer starts at zero, so a black overlay fades from alpha 1 to 0 over the
        // first 0.5 s, for example to 0.5 at timer 0.25.
        if (!screenIsGoingToEnd && timer < 0.5f) {
            System.out.println("timer for animation : " + timer);
            batch.setColor(Color.valueOf("#000000").r, Color.valueOf("#000000").g, Color.valueOf("#000000").b, 1 - timer / 0.5f);
            batch.draw(GlobalAssets.getWhitePixel(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }

        batch.end();

        // The back key is polled here rather than handled in keyUp; it opens the miner at once and
        // also sets the fade-out state.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            game.openMiner();
            screenIsGoingToEnd = true;
            timer = 0.0f;
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // The checks run in a fixed order; the add, Next and toolbar branches return true at once,
        // while a cell tap or the remove icon falls through to the later checks and ends at return
        // false.
        if (BPUtils.buttonIsPushed(x, y, btnAddBTCKey.pos)) {
            // add
            System.out.println("add new btc button pushed");
            // send firebase event
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_MinerSettings_add_btc");
            Gdx.input.getTextInput(listener, "New search for", "", "Text or BTC address");
            return true;
        }

        if (BPUtils.buttonIsPushed(x, y, nextButton.pos)) {
            screenIsGoingToEnd = true;
            timer = 0.0f;
            navEvent = new Closure() {
                @Override
                public void execute(Object object) {
                    game.openMiner();
                }
            };
            return true;
        }

        for (int i = 0; i < MAX_CELLS; i++) {
            // Tapping a filled cell selects it and shows its key in the details window; tapping an
            // empty cell opens the same text prompt as the add button.
            if (BPUtils.buttonIsPushed(x, y, clickableCellViews.get(i).pos)) {
                resetIsSelectedCells();
                clickableCellViews.get(i).setIsSelected(true);
                if (clickableCellViews.get(i).getKeyPairPortalObject() != null) {
                    System.out.println("cell " + i + " pushed: " + clickableCellViews.get(i).getKeyPairPortalObject().getPublicKey());
                    keyPairInBottomWindow = clickableCellViews.get(i).getKeyPairPortalObject();

                } else {
                    System.out.println("cell " + i + " pushed");

                    // send firebase event
                    MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_MinerSettings_add_btc");
                    Gdx.input.getTextInput(listener, "New search for", "", "Text or BTC address");
                }
            }
        }

        // Remove works only while the details window shows a key; after the key is removed from
        // preferences, updateKeysFromPrefs() reloads the whole grid.
        if (keyPairInBottomWindow != null && BPUtils.buttonIsPushed(x, y, bottomWindowKeyRemove.pos)) {
            System.out.println("remove key: " + keyPairInBottomWindow.getPublicKey());

            // send firebase event
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_MinerSettings_remove_btc");
            PrefHelper.removeKeyToMineFor(keyPairInBottomWindow.getPublicKey());
            resetIsSelectedCells();
            keyPairInBottomWindow = null;
            updateKeysFromPrefs();
        }

        if(BPUtils.pressedToolbarUpButton(x, y)){
            screenIsGoingToEnd = true;
            timer = 0.0f;
            navEvent = new Closure() {
                @Override
                public void execute(Object object) {
                    game.openMiner();
                }
            };
            return true;
        }

        return false;
    }

    private void resetIsSelectedCells() {
        for (CustomClickableCellView cellView : clickableCellViews) {
            cellView.setIsSelected(false);
        }
    }

    /**
     * Receives text from the system prompt opened in tap(); canceled() does nothing, so dismissing
     * the prompt leaves the keys unchanged.
     */
    public class MyTextInputListener implements Input.TextInputListener {
        @Override
        public void input(String text) {
            System.out.println("user input for key: " + text);

            // check if new key can be added - at most MAX_CELLS keys
            if (PrefHelper.getKeysToMineFor().size() >= MAX_CELLS) {
                if (PrefHelper.isVibrateOnKeyPrefSet()) {
                    Gdx.input.vibrate(500);
                }
            } else {
                PrefHelper.setKeyToMineFor(text);
                updateKeysFromPrefs();
            }
        }

        @Override
        public void canceled() {
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }


    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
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

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }
}
