/*
 * Sets up the game's shared services and switches between its screens. The constructor stores the
 * database, file chooser and callbacks in static fields that screens read directly, such as
 * commonCallbacks for analytics events, and create() starts on FirstLoadScreen. The open methods
 * replace the current screen: the miner and main screens are kept in static fields and disposed
 * before they are rebuilt, while the settings screen is created fresh each time.
 */
package com.solmeren.app;

import com.badlogic.gdx.Game;
import com.solmeren.app.tools.DataBase;
import com.solmeren.app.tools.ICommonCallbacks;

import net.spookygames.gdx.nativefilechooser.NativeFileChooser;

public class MyGdxGame extends Game {

    public static DataBase db;
    public static NativeFileChooser fileChooser;
    public static ICommonCallbacks commonCallbacks;
    public static MinerScreen minerScreen;
    public static MainScreen mainScreen;

    public static int goToPortalId = -1;
    public static final int NAVIGATE_TO_MINER = 0;
    public static final int NAVIGATE_TO_VAULT = 1;
    public int navigateStraightToScreen = NAVIGATE_TO_MINER;



    public MyGdxGame(DataBase db, NativeFileChooser fc, ICommonCallbacks commonCallbacks, int navigateStraightToScreen, int goToPortalId) {
        super();

        MyGdxGame.db = db;
        MyGdxGame.fileChooser = fc;
        MyGdxGame.commonCallbacks = commonCallbacks;
        this.navigateStraightToScreen=navigateStraightToScreen;
        MyGdxGame.goToPortalId = goToPortalId;

        // Static fields outlive a game instance, so a miner screen left over from an earlier
        // instance is disposed here.
        if(MyGdxGame.minerScreen != null) {
            MyGdxGame.minerScreen.dispose();
            MyGdxGame.minerScreen = null;
        }

    }

    @Override
    public void create() {
        setScreen(new FirstLoadScreen(this));
    }


    public void openMiner(){
        // Each call builds a new miner screen; the previous one is disposed before it is replaced.
        if (minerScreen != null){
            minerScreen.dispose();
        }
        minerScreen = new MinerScreen(this);
        setScreen(minerScreen);
    }

    public void openMinerSettings(){
        setScreen(new MinerSettingsScreen(this));
    }


    public void openMainScreen(){
        if (mainScreen != null){
            mainScreen.dispose();
        }
        mainScreen = new MainScreen(this);
        setScreen(mainScreen);
    }



}
