package com.solmeren.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.objects.Position;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.DataBase;
import com.solmeren.app.tools.EasyRender;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

import java.util.ArrayList;

/**
 * The Vault. It lists the kept key pairs as portals, a page of 3 by 3 at a time, in the order
 * they were kept. Touches reach it through the GestureDetector set in show(); the back key is
 * polled in render().
 */
class MainScreen implements Screen, GestureDetector.GestureListener {
    public static final int PORTALS_PER_PAGE = 9;

    private SpriteBatch batch;
    ArrayList<KeyPairPortalObject> keyPairs = new ArrayList<>();
    ArrayList<Portal2> pagePortals = new ArrayList<>();
    int page = 0;
    private CustomView leftArrow = new CustomView(true);
    private CustomView rightArrow = new CustomView(true);
    private CustomView pageNumber = new CustomView(true);

    private final MyGdxGame game;

    public MainScreen(MyGdxGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        System.out.println("SHOW MAIN SCREEN");
        batch = new SpriteBatch();
        Gdx.input.setInputProcessor(new GestureDetector(this));
        // Catching the back key keeps it from leaving the app, so render() can handle it instead.
        Gdx.input.setCatchBackKey(true);
        // send firebase event
        MyGdxGame.commonCallbacks.sendFirebaseEvent("scrn_show_MainScreen");

        leftArrow.pos = position(0.1f, 0.3f, 0.1f, Gdx.graphics.getWidth() * 0.1f);
        rightArrow.pos = position(0.8f, 0.3f, 0.1f, Gdx.graphics.getWidth() * 0.1f);
        pageNumber.pos = position(0.3f, 0.3f, 0.4f, Gdx.graphics.getWidth() * 0.1f);

        loadKeyPairs();
        // Opened from a notification: start once on the page of the portal it names.
        for (int i = 0; i < keyPairs.size(); i++) {
            if (keyPairs.get(i).getId().equals(String.valueOf(MyGdxGame.goToPortalId))) {
                page = i / PORTALS_PER_PAGE;
            }
        }
        MyGdxGame.goToPortalId = -1;
        setupPagePortals();
    }

    /**
     * x, y and w are fractions of the screen; h is in pixels.
     */
    private Position position(float x, float y, float w, float h) {
        Position pos = new Position();
        pos.x = Gdx.graphics.getWidth() * x;
        pos.y = Gdx.graphics.getHeight() * y;
        pos.w = Gdx.graphics.getWidth() * w;
        pos.h = h;
        return pos;
    }

    private void loadKeyPairs() {
        keyPairs.clear();
        DataBase.IDBResult res = MyGdxGame.db.query("select * from '" + DataBase.table_btcp + "' order by rowid");
        while (res.moveToNext()) {
            String title = res.getString("title");
            keyPairs.add(new KeyPairPortalObject(res.getString("idindex"), res.getString("publicKey"), res.getString("privateKey"), res.getLong("createdTimestamp"), res.getString("currencyCode"), title == null ? "" : title));
        }
    }

    private int pageCount() {
        return Math.max(1, (keyPairs.size() + PORTALS_PER_PAGE - 1) / PORTALS_PER_PAGE);
    }

    private void setupPagePortals() {
        pagePortals.clear();
        float size = Gdx.graphics.getWidth() * 0.2f;
        for (int i = page * PORTALS_PER_PAGE; i < Math.min(keyPairs.size(), (page + 1) * PORTALS_PER_PAGE); i++) {
            int cell = i % PORTALS_PER_PAGE;
            KeyPairPortalObject keyPair = keyPairs.get(i);
            Portal2 portal = new Portal2(keyPair, GlobalAssets.getBlueTexturePortal(), GlobalAssets.getBlueTexturePortalBackground(), null, null, GlobalAssets.getBlackTexturePortal(), GlobalAssets.getBlackTexturePortalBackground(),
                    Gdx.graphics.getWidth() * 0.1f + (cell % 3) * Gdx.graphics.getWidth() * 0.3f, Gdx.graphics.getHeight() * 0.66f - (cell / 3) * Gdx.graphics.getHeight() * 0.14f, size, size, 0.5f, 0.5f, 0.05f);
            portal.setKeyPairObject(keyPair);
            portal.isIdentified = PrefHelper.getIsKeyIdentifiedById(keyPair.getId());
            pagePortals.add(portal);
        }
    }

    @Override
    public void render(float delta) {
        // clear screen
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        EasyRender.renderToolbar(batch, "Vault", true, false, false);

        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Level " + BPDBLocal.getVaultLevel() + "   " + BPDBLocal.getValueCount() + " / " + BPDBLocal.getVaultCapacity() + " keys", Gdx.graphics.getWidth() * 0.05f, Gdx.graphics.getHeight() * 0.87f, Gdx.graphics.getWidth() * 0.9f, Align.center, true);

        for (Portal2 portal : pagePortals) {
            batch.setColor(Color.WHITE);
            portal.animateEscapingBox(batch, delta);
            KeyPairPortalObject keyPair = portal.getKeyPairObject();
            String label = keyPair.hasTitle() ? keyPair.getTitle(10) : keyPair.getPublicKey().substring(0, 10);
            BPUtils.drawText(BPUtils.FONT_STYLE.XSMALL, batch, label, portal.xOnPage - portal.widthOnPage * 0.25f, portal.yOnPage - 4, portal.widthOnPage * 1.5f, Align.center, true);
        }

        batch.setColor(Color.WHITE);
        batch.draw(page > 0 ? GlobalAssets.getLefttArrowBlackTexture() : GlobalAssets.getLeftArrowBlackInactiveTexture(), leftArrow.pos.x, leftArrow.pos.y, leftArrow.pos.w, leftArrow.pos.h);
        batch.draw(page < pageCount() - 1 ? GlobalAssets.getRightArrowBlackTexture() : GlobalAssets.getRightArrowBlackInactiveTexture(), rightArrow.pos.x, rightArrow.pos.y, rightArrow.pos.w, rightArrow.pos.h);
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Page " + (page + 1) + " / " + pageCount(), pageNumber.pos.x, pageNumber.pos.y + pageNumber.pos.h * 0.6f, pageNumber.pos.w, Align.center, true);

        batch.end();

        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            game.openMiner();
        }
    }

    private void goToPage(int newPage) {
        if (newPage >= 0 && newPage < pageCount()) {
            page = newPage;
            setupPagePortals();
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (BPUtils.pressedToolbarUpButton(x, y)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_back");
            game.openMiner();
            return true;
        }
        if (BPUtils.buttonIsPushed(x, y, leftArrow.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_page_left");
            goToPage(page - 1);
            return true;
        }
        if (BPUtils.buttonIsPushed(x, y, rightArrow.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_page_right");
            goToPage(page + 1);
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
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

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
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
    public void pinchStop() {
    }
}
