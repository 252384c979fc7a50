/*
 * Lists every key pair stored in the vault table as a paged grid of portals, nine per page, with a
 * details window for the selected one and buttons to export, import and upgrade the vault. show()
 * places the controls as fractions of the screen, reads all rows into keyPairs and builds
 * pagePortals for the current page. render() draws that state every frame, and tap() routes
 * touches in a fixed priority order. Any change to keyPairs or page must be followed by
 * setupPagePortals(). A selection is always picked from pagePortals but survives a page change, so
 * the details of a portal on another page stay shown.
 */
package com.solmeren.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.Align;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.gameobjects.SpinningPortalViewObject;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.objects.Position;
import com.solmeren.app.objects.animations.ExportVaultAnimationObject;
import com.solmeren.app.objects.animations.IFullScreenAnimationObject;
import com.solmeren.app.objects.animations.UpdateVaultAnimationObject;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.Closure;
import com.solmeren.app.tools.DataBase;
import com.solmeren.app.tools.EasyRender;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Vault. It lists the kept key pairs as portals, a page of 3 by 3 at a time, in the order
 * they were kept; a tapped portal is identified and its details shown below the grid. Touches
 * reach it through the GestureDetector set in show(); the back key is polled in render().
 */
class MainScreen extends GestureDetector.GestureAdapter implements Screen {
    /**
     * Cells per page. The global index i of a key pair gives its page as i / 9 and its cell as i %
     * 9, and the cell gives column cell % 3 and row cell / 3; for example index 20 lands on page
     * 2, cell 2, top row, right column.
     */
    public static final int PORTALS_PER_PAGE = 9;

    private SpriteBatch batch;
    /**
     * All rows of the vault in rowid order, rebuilt by loadKeyPairs(); positions in this list are
     * what paging divides up.
     */
    ArrayList<KeyPairPortalObject> keyPairs = new ArrayList<>();
    /**
     * Only the portals of the current page, rebuilt from keyPairs by setupPagePortals(); portal
     * hit-testing and selection by id look only here.
     */
    ArrayList<Portal2> pagePortals = new ArrayList<>();
    /**
     * Zero-based page index, kept within 0 to pageCount() - 1 by goToPage() and reload().
     */
    int page = 0;
    /**
     * These views serve both as draw rectangles and as hit areas; their pos is set only in show(),
     * from the screen size at that time, and resize() does not move them.
     */
    private CustomView leftArrow = new CustomView(true);
    private CustomView rightArrow = new CustomView(true);
    private CustomView pageNumber = new CustomView(true);
    private CustomView detailsWindow = new CustomView(true);
    private CustomView titleIcon = new CustomView(true);
    private CustomView copyIcon = new CustomView(true);
    private CustomView shareIcon = new CustomView(true);
    private CustomView receivedIcon = new CustomView(true);
    private CustomView exportButton = new CustomView(true);
    private CustomView importButton = new CustomView(true);
    private CustomView upgradeButton = new CustomView(true);

    /**
     * Portal whose details window is drawn; null hides the window and keeps tap() from checking
     * the detail icons.
     */
    Portal2 selectedPortal;
    /**
     * Last answer of the received-amount lookup for the selected key pair, shown as an extra
     * details line; selectPortal() clears it, so a new selection starts without one.
     */
    String receivedAmount;
    /**
     * Full-screen animation drawn over everything; while it has not finished, tap() swallows every
     * touch.
     */
    IFullScreenAnimationObject animation;
    /**
     * Made fresh by startAnimation() for each animation and handed to the animation on every
     * update.
     */
    private SpinningPortalViewObject animationPortal;

    private final MyGdxGame game;

    public MainScreen(MyGdxGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        System.out.println("SHOW MAIN SCREEN");
        // A new batch and a new GestureDetector are created on every show, so this screen takes
        // over input from whichever screen held it before.
        batch = new SpriteBatch();
        Gdx.input.setInputProcessor(new GestureDetector(this));
        // Catching the back key keeps it from leaving the app, so render() can handle it instead.
        Gdx.input.setCatchBackKey(true);
        // send firebase event
        MyGdxGame.commonCallbacks.sendFirebaseEvent("scrn_show_MainScreen");

        // Arrows sit at 10% and 80% of the width, 30% up, as squares of 10% of the width; the page
        // number spans the 40% between them. On a 1080-pixel-wide screen each arrow is 108 pixels
        // square.
        leftArrow.pos = position(0.1f, 0.3f, 0.1f, Gdx.graphics.getWidth() * 0.1f);
        rightArrow.pos = position(0.8f, 0.3f, 0.1f, Gdx.graphics.getWidth() * 0.1f);
        pageNumber.pos = position(0.3f, 0.3f, 0.4f, Gdx.graphics.getWidth() * 0.1f);
        // The window runs from 8.5% to 28.5% of the height, so its top stays just under the arrow
        // row at 30%.
        detailsWindow.pos = position(0.03f, 0.085f, 0.94f, Gdx.graphics.getHeight() * 0.2f);
        // The details icons: a column of squares at the window's right edge, from the top down.
        CustomView[] icons = {titleIcon, copyIcon, shareIcon, receivedIcon};
        for (int i = 0; i < icons.length; i++) {
            // Icon i sits at 23.5% - i * 4.7% of the height and is 4.5% of the height tall: i = 0
            // reaches up to 28%, just inside the window top, and i = 3 starts at 9.4%, just above
            // its bottom at 8.5%. Width is passed as 0 because the next line replaces it.
            icons[i].pos = position(0.86f, 0.235f - i * 0.047f, 0, Gdx.graphics.getHeight() * 0.045f);
            // Setting the width to the pixel height makes each icon square whatever the screen's
            // aspect ratio.
            icons[i].pos.w = icons[i].pos.h;
        }
        // Three buttons each 30% wide at 3%, 35% and 67% leave 2% gaps and a 3% right margin; all
        // are 6.5% of the height tall, 1% above the bottom edge.
        exportButton.pos = position(0.03f, 0.01f, 0.3f, Gdx.graphics.getHeight() * 0.065f);
        importButton.pos = position(0.35f, 0.01f, 0.3f, Gdx.graphics.getHeight() * 0.065f);
        upgradeButton.pos = position(0.67f, 0.01f, 0.3f, Gdx.graphics.getHeight() * 0.065f);

        loadKeyPairs();
        // Opened from a notification: start once on the page of the portal it names, selected.
        String goToId = String.valueOf(MyGdxGame.goToPortalId);
        // The request is cleared before it is used, so later shows no longer jump to that portal.
        MyGdxGame.goToPortalId = -1;
        // Ids are compared as strings; with no break, the last matching row decides the page. If
        // nothing matches, page keeps the value it already had.
        for (int i = 0; i < keyPairs.size(); i++) {
            if (keyPairs.get(i).getId().equals(goToId)) {
                // Integer division gives the page; a match at index 13 opens page 1.
                page = i / PORTALS_PER_PAGE;
            }
        }
        setupPagePortals();
        // Only the page just built is searched, which is the page holding the requested portal
        // when there was a match.
        selectPortalById(goToId);
    }

    private void selectPortalById(String id) {
        // There is no break, so if several portals share the id the last one ends up selected; no
        // match leaves the selection as it was.
        for (Portal2 portal : pagePortals) {
            if (portal.getKeyPairObject().getId().equals(id)) {
                selectPortal(portal);
            }
        }
    }

    /**
     * Looking at a portal identifies it for good.
     */
    private void selectPortal(Portal2 portal) {
        // The mark is stored by id so that setupPagePortals() restores it whenever the portal is
        // built again, on any page or later show.
        PrefHelper.setKeyIndexIdentified(portal.getKeyPairObject().getId());
        // The live portal object is marked too, because it was built before the mark was stored.
        portal.isIdentified = true;
        selectedPortal = portal;
        receivedAmount = null;
    }

    /**
     * Reads the vault again, keeping the page and the selection where they still exist.
     */
    private void reload() {
        // The id is captured first because setupPagePortals() makes new Portal2 objects, so the
        // old reference would point at a portal no longer in pagePortals.
        String selectedId = selectedPortal == null ? null : selectedPortal.getKeyPairObject().getId();
        selectedPortal = null;
        loadKeyPairs();
        // A vault that shrank can leave page past the end; for example page 1 of 10 keys, after an
        // import with 5 keys, has pageCount() 1 and falls back to page 0.
        if (page >= pageCount()) {
            page = 0;
        }
        setupPagePortals();
        if (selectedId != null) {
            selectPortalById(selectedId);
        }
    }

    private void startAnimation(IFullScreenAnimationObject newAnimation) {
        // The portal is centred: it starts at 25% of the width and is 50% wide, 30% up the screen.
        animationPortal = BPUtils.setupSpinningPortal(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.3f, Gdx.graphics.getWidth() * 0.5f, 0.054f);
        animation = newAnimation;
    }

    /**
     * x, y and w are fractions of the screen; h is in pixels.
     */
    private Position position(float x, float y, float w, float h) {
        // For example, position(0.1f, 0.3f, 0.1f, 108) on a 1080 by 1920 screen gives x 108, y
        // 576, w 108 and h 108.
        Position pos = new Position();
        pos.x = Gdx.graphics.getWidth() * x;
        pos.y = Gdx.graphics.getHeight() * y;
        pos.w = Gdx.graphics.getWidth() * w;
        pos.h = h;
        return pos;
    }

    private void loadKeyPairs() {
        // The list is cleared first so that repeated loads replace the rows rather than adding
        // them again.
        keyPairs.clear();
        // Ordering by rowid keeps keys in the order they were inserted, which fixes each key's
        // page and cell.
        DataBase.IDBResult res = MyGdxGame.db.query("select * from '" + DataBase.table_btcp + "' order by rowid");
        while (res.moveToNext()) {
            String title = res.getString("title");
            // A null title is stored as an empty string, since rows from older vaults can have no
            // title value.
            keyPairs.add(new KeyPairPortalObject(res.getString("idindex"), res.getString("publicKey"), res.getString("privateKey"), res.getLong("createdTimestamp"), res.getString("currencyCode"), title == null ? "" : title));
        }
    }

    private int pageCount() {
        // Ceiling division with a floor of 1: 9 keys give (9 + 8) / 9 = 1, 10 keys give 2, and an
        // empty vault still has one page, so the label reads "Page 1 / 1".
        return Math.max(1, (keyPairs.size() + PORTALS_PER_PAGE - 1) / PORTALS_PER_PAGE);
    }

    private void setupPagePortals() {
        pagePortals.clear();
        float size = Gdx.graphics.getWidth() * 0.2f;
        // The upper bound is cut at the list size, so the last page may be partial; with 12 keys,
        // page 1 covers indexes 9 to 11 in cells 0 to 2.
        for (int i = page * PORTALS_PER_PAGE; i < Math.min(keyPairs.size(), (page + 1) * PORTALS_PER_PAGE); i++) {
            int cell = i % PORTALS_PER_PAGE;
            KeyPairPortalObject keyPair = keyPairs.get(i);
            // Column 0 to 2 places x at 10%, 40% or 70% of the width; row 0 to 2 places y at 66%,
            // 52% or 38% of the height; each portal is 20% of the width on both sides. Cell 4
            // therefore lands at 40% across and 52% up.
            Portal2 portal = new Portal2(keyPair, GlobalAssets.getBlueTexturePortal(), GlobalAssets.getBlueTexturePortalBackground(), null, null, GlobalAssets.getBlackTexturePortal(), GlobalAssets.getBlackTexturePortalBackground(),
                    Gdx.graphics.getWidth() * 0.1f + (cell % 3) * Gdx.graphics.getWidth() * 0.3f, Gdx.graphics.getHeight() * 0.66f - (cell / 3) * Gdx.graphics.getHeight() * 0.14f, size, size, 0.5f, 0.5f, 0.05f);
            // Each rebuild takes the identified mark from stored preferences, so it is the stored
            // value, not the old portal object, that persists.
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

        // Level, key count and capacity are read from BPDBLocal on every frame, so changes from an
        // upgrade or import show without a reload.
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Level " + BPDBLocal.getVaultLevel() + "   " + BPDBLocal.getValueCount() + " / " + BPDBLocal.getVaultCapacity() + " keys", Gdx.graphics.getWidth() * 0.05f, Gdx.graphics.getHeight() * 0.87f, Gdx.graphics.getWidth() * 0.9f, Align.center, true);

        for (Portal2 portal : pagePortals) {
            // The colour is reset before each portal because other draws leave the batch tinted.
            batch.setColor(Color.WHITE);
            portal.animateEscapingBox(batch, delta);
            KeyPairPortalObject keyPair = portal.getKeyPairObject();
            // Untitled portals show the first 10 characters of their address, so public keys need
            // at least 10 characters for substring to succeed.
            String label = keyPair.hasTitle() ? keyPair.getTitle(10) : keyPair.getPublicKey().substring(0, 10);
            // The label box is 1.5 times the portal width, starting a quarter of a width to its
            // left, so the text is centred under the portal, 4 pixels below yOnPage.
            BPUtils.drawText(BPUtils.FONT_STYLE.XSMALL, batch, label, portal.xOnPage - portal.widthOnPage * 0.25f, portal.yOnPage - 4, portal.widthOnPage * 1.5f, Align.center, true);
        }

        batch.setColor(Color.WHITE);
        // The arrow textures use the same bounds as goToPage(), so a dimmed arrow is exactly one
        // whose tap changes nothing.
        batch.draw(page > 0 ? GlobalAssets.getLefttArrowBlackTexture() : GlobalAssets.getLeftArrowBlackInactiveTexture(), leftArrow.pos.x, leftArrow.pos.y, leftArrow.pos.w, leftArrow.pos.h);
        batch.draw(page < pageCount() - 1 ? GlobalAssets.getRightArrowBlackTexture() : GlobalAssets.getRightArrowBlackInactiveTexture(), rightArrow.pos.x, rightArrow.pos.y, rightArrow.pos.w, rightArrow.pos.h);
        // The page is shown 1-based, matching what pageListener expects to be typed.
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Page " + (page + 1) + " / " + pageCount(), pageNumber.pos.x, pageNumber.pos.y + pageNumber.pos.h * 0.6f, pageNumber.pos.w, Align.center, true);

        if (selectedPortal != null) {
            renderDetails();
        }

        // The green tint covers the export and import buttons; the upgrade button sets its own
        // colour afterwards.
        batch.setColor(BPUtils.getColor(BPUtils.colorGreen));
        batch.draw(GlobalAssets.getFullWidthBtn(), exportButton.pos.x, exportButton.pos.y, exportButton.pos.w, exportButton.pos.h);
        batch.draw(GlobalAssets.getFullWidthBtn(), importButton.pos.x, importButton.pos.y, importButton.pos.w, importButton.pos.h);
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Export", exportButton.pos.x, exportButton.pos.y + exportButton.pos.h * 0.62f, exportButton.pos.w, Align.center, true);
        BPUtils.drawText(BPUtils.FONT_STYLE.SMALL, batch, "Import", importButton.pos.x, importButton.pos.y + importButton.pos.h * 0.62f, importButton.pos.w, Align.center, true);
        // At the last level there is nothing more to buy, so the button is greyed.
        batch.setColor(BPDBLocal.getVaultLevel() < 4 ? Color.WHITE : Color.GRAY);
        batch.draw(GlobalAssets.getUpgradeVaultButton(), upgradeButton.pos.x, upgradeButton.pos.y, upgradeButton.pos.w, upgradeButton.pos.h);

        // The animation is drawn last inside the batch so it covers the whole screen.
        if (animation != null && !animation.hasFinished()) {
            animation.update(delta, batch, animationPortal);
        }

        batch.end();

        // The back key is polled after drawing rather than received as an event; setCatchBackKey
        // in show() keeps the system from acting on it first.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            game.openMiner();
        }
    }

    private void renderDetails() {
        KeyPairPortalObject keyPair = selectedPortal.getKeyPairObject();
        batch.setColor(BPUtils.getColor(BPUtils.colorDarkGray));
        // A single white pixel stretched over the window and tinted dark gray forms its
        // background.
        batch.draw(GlobalAssets.getWhitePixel(), detailsWindow.pos.x, detailsWindow.pos.y, detailsWindow.pos.w, detailsWindow.pos.h);
        // Each line of the window is joined with newlines. The kept time treats createdTimestamp
        // as milliseconds since the epoch and formats it in the device's default time zone. The
        // received line appears only once a lookup has stored a value.
        String details = (keyPair.hasTitle() ? keyPair.getTitle(0) : "No title")
                + "\nAddress: " + keyPair.getPublicKey()
                + "\nPrivate key: " + keyPair.getPrivateKey()
                + "\nFilter: " + BPUtils.getMatchingFilterString(keyPair)
                + "\nKept: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(keyPair.getCreatedTimestamp()))
                + (receivedAmount == null ? "" : "\nReceived: " + receivedAmount);
        // The text starts 3% in and 95% up the window and wraps within 82% of its width, leaving
        // the right-hand column at 86% free for the icons.
        BPUtils.drawTextWithColor(BPUtils.getColor(BPUtils.colorLightGray), BPUtils.FONT_STYLE.XSMALL, batch, details, detailsWindow.pos.x + detailsWindow.pos.w * 0.03f, detailsWindow.pos.y + detailsWindow.pos.h * 0.95f, detailsWindow.pos.w * 0.82f, Align.left, true);
        batch.setColor(Color.WHITE);
        // The filled label icon marks a portal that already has a title.
        batch.draw(keyPair.hasTitle() ? GlobalAssets.getWhiteLabelFilledIcon() : GlobalAssets.getWhiteLabelIcon(), titleIcon.pos.x, titleIcon.pos.y, titleIcon.pos.w, titleIcon.pos.h);
        batch.draw(GlobalAssets.getCopyIconWhite(), copyIcon.pos.x, copyIcon.pos.y, copyIcon.pos.w, copyIcon.pos.h);
        batch.draw(GlobalAssets.getWhiteShareIcon(), shareIcon.pos.x, shareIcon.pos.y, shareIcon.pos.w, shareIcon.pos.h);
        batch.draw(GlobalAssets.getWorldIconWhite(), receivedIcon.pos.x, receivedIcon.pos.y, receivedIcon.pos.w, receivedIcon.pos.h);
    }

    private void goToPage(int newPage) {
        // Out-of-range pages are ignored, so taps on dimmed arrows and typed numbers past the end
        // change nothing; with 2 pages, typing 5 asks for page 4 and is dropped.
        if (newPage >= 0 && newPage < pageCount()) {
            page = newPage;
            setupPagePortals();
        }
    }

    /**
     * Checks run in a fixed order and the first hit returns true; false means nothing on this
     * screen took the tap.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        // An animation over the vault takes every tap until it has finished.
        if (animation != null && !animation.hasFinished()) {
            return true;
        }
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
        if (BPUtils.buttonIsPushed(x, y, pageNumber.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_page_number");
            // The dialog answers later through pageListener; its hint shows the valid range, such
            // as "1 - 3".
            Gdx.input.getTextInput(pageListener, "Go to page", "", "1 - " + pageCount());
            return true;
        }
        for (Portal2 portal : pagePortals) {
            // Each portal is hit-tested with its own rectangle, and the first portal hit wins.
            if (BPUtils.buttonIsPushed(x, y, portal.xOnPage, portal.yOnPage, portal.widthOnPage, portal.heightOnPage)) {
                MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_portal");
                selectPortal(portal);
                return true;
            }
        }
        // Detail icons are only drawn while a portal is selected, so they are only checked then; a
        // miss falls through to the buttons below.
        if (selectedPortal != null && tapDetails(x, y)) {
            return true;
        }
        if (BPUtils.buttonIsPushed(x, y, exportButton.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_export");
            // A reply other than "success", including null, counts as failure, because the
            // comparison starts from the constant.
            BPDBLocal.saveDBToStorage(new Closure<String>() {
                @Override
                public void execute(final String result) {
                    // The reply is handed to the render thread because startAnimation() changes
                    // fields that render() reads.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if ("success".equals(result)) {
                                startAnimation(new ExportVaultAnimationObject());
                            } else {
                                MyGdxGame.commonCallbacks.makeToast("The vault could not be exported");
                            }
                        }
                    });
                }
            });
            return true;
        }
        if (BPUtils.buttonIsPushed(x, y, importButton.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_import");
            // The argument passed to the callback is not used; only its arrival triggers the
            // refresh.
            BPUtils.requestOpenFileAndImport2(new Closure() {
                @Override
                public void execute(Object object) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The database is reopened before reload() reads it, so the grid shows
                            // the imported rows.
                            BPDBLocal.reloadDB();
                            // identified marks are kept by row, so they belong to the old vault
                            PrefHelper.removeVaultRelatedKeys();
                            // Clearing the selection first means reload() captures no id and
                            // selects nothing in the new vault, and page 0 keeps paging within
                            // range.
                            selectedPortal = null;
                            page = 0;
                            reload();
                        }
                    });
                }
            });
            return true;
        }
        if (BPUtils.buttonIsPushed(x, y, upgradeButton.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_upgrade");
            // buyNextLevel() decides from the stored level which purchase, if any, starts.
            buyNextLevel();
            return true;
        }
        return false;
    }

    private boolean tapDetails(float x, float y) {
        // The key pair is captured as final so that the lookup callback can compare it with
        // whatever is selected when the reply arrives.
        final KeyPairPortalObject keyPair = selectedPortal.getKeyPairObject();
        if (BPUtils.buttonIsPushed(x, y, titleIcon.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_title");
            // The typed title is applied later by titleListener to whichever portal is selected at
            // that time.
            Gdx.input.getTextInput(titleListener, "Title", "", "A name for this portal");
        } else if (BPUtils.buttonIsPushed(x, y, copyIcon.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_copy");
            // Only the address is copied; the private key stays in the window text.
            Gdx.app.getClipboard().setContents(keyPair.getPublicKey());
        } else if (BPUtils.buttonIsPushed(x, y, shareIcon.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_share");
            MyGdxGame.commonCallbacks.shareText(keyPair.getPublicKey());
        } else if (BPUtils.buttonIsPushed(x, y, receivedIcon.pos)) {
            MyGdxGame.commonCallbacks.sendFirebaseEvent("btn_Vault_received");
            // The lookup is made with the address and answers asynchronously through the closure.
            BPUtils.makeCall(keyPair.getPublicKey(), new Closure<String>() {
                @Override
                public void execute(final String value) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // A null reply shows a toast but still falls through, so it also
                            // clears the received line of a matching selection.
                            if (value == null) {
                                MyGdxGame.commonCallbacks.makeToast("The received amount could not be fetched");
                            }
                            // Only a reply for the key pair still selected is kept. If A is
                            // selected and looked up, and B is selected before the reply arrives,
                            // A's amount is dropped.
                            if (selectedPortal != null && selectedPortal.getKeyPairObject().getPublicKey().equals(keyPair.getPublicKey())) {
                                receivedAmount = value;
                            }
                        }
                    });
                }
            });
        } else {
            // Returning false lets tap() go on to the export, import and upgrade buttons.
            return false;
        }
        return true;
    }

    /**
     * Levels 1 to 3 each have a purchase that adds 8, 128 or 2048 places; level 4 is the last.
     */
    private void buyNextLevel() {
        final int level = BPDBLocal.getVaultLevel();
        // Level 1 adds 8 places, level 2 adds 128, and any other level gives 2048, although only
        // levels 1 to 3 start a purchase below.
        final int increaseCapacityBy = level == 1 ? 8 : level == 2 ? 128 : 2048;
        // level and increaseCapacityBy are fixed at tap time, so the callback raises the vault
        // from the level seen then.
        Closure<String> onPurchased = new Closure<String>() {
            @Override
            public void execute(final String result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The upgrade animation runs only when the purchase reports "success" and
                        // increaseVaultLevel() accepts the step to level + 1.
                        if ("success".equals(result) && BPDBLocal.increaseVaultLevel(level + 1, increaseCapacityBy)) {
                            startAnimation(new UpdateVaultAnimationObject());
                        }
                    }
                });
            }
        };
        // Levels outside 1 to 3 start no purchase, so tapping the greyed button at level 4 does
        // nothing.
        if (level == 1) {
            MyGdxGame.commonCallbacks.makeVaultUpgradePurchase1(onPurchased);
        } else if (level == 2) {
            MyGdxGame.commonCallbacks.makeVaultUpgradePurchase2(onPurchased);
        } else if (level == 3) {
            MyGdxGame.commonCallbacks.makeVaultUpgradePurchase3(onPurchased);
        }
    }

    /**
     * Answers the title dialog opened by tapDetails().
     */
    private Input.TextInputListener titleListener = new Input.TextInputListener() {
        @Override
        public void input(String text) {
            // A title is set once; empty text sets nothing.
            if (selectedPortal != null && !BPUtils.isEmpty(text) && BPDBLocal.setTitleForPortal(selectedPortal, text)) {
                // Reloading rebuilds the portals from the database, so the new title appears and
                // the selection is restored by id.
                reload();
            }
        }

        @Override
        public void canceled() {
        }
    };

    /**
     * Answers the page dialog opened from the page number; the text is taken as a 1-based page.
     */
    private Input.TextInputListener pageListener = new Input.TextInputListener() {
        @Override
        public void input(String text) {
            try {
                // Surrounding spaces are trimmed and 1 is subtracted, so typing "3" asks
                // goToPage() for page 2, which applies only if at least 3 pages exist.
                goToPage(Integer.parseInt(text.trim()) - 1);
            } catch (NumberFormatException e) {
                // Text that is not a whole number is logged and otherwise ignored, leaving the
                // page as it was.
                System.out.println("not a page number: " + text);
            }
        }

        @Override
        public void canceled() {
        }
    };

    @Override
    public void dispose() {
        // Only the batch is released here; textures come from GlobalAssets.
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
