/*
 * Shared static helpers for the app's screens. Palette hex strings are parsed by getColor. Touch
 * hit tests for the toolbar and the what's-new panel take their rectangles from EasyRender's
 * layout values. Text drawing sets a scale on the shared font before each draw. The file choosing,
 * the HTTP query and doThenDoAfter's delayed step all hand results back through Closure and return
 * before those closures run. Touch positions arrive with y measured downward, and buttonIsPushed
 * flips them against screen height, so callers pass raw touch points and drawing-space rectangles.
 */
package com.solmeren.app.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solmeren.app.MyGdxGame;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.gameobjects.SpinningPortalViewObject;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.objects.Position;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import net.spookygames.gdx.nativefilechooser.NativeFileChooserCallback;
import net.spookygames.gdx.nativefilechooser.NativeFileChooserConfiguration;

public class BPUtils {

	/**
	 * Palette entries are hex strings; getColor parses them on every call, so a change to one of
	 * these fields shows on the next draw that reads it.
	 */
	public static String colorLightGray="#eaeaea";
	public static String colorDarkGray="#616161";
	public static String colorDarkGrayToolbar="#414141";
	public static String colorDarkGrayToolbarNotificationBar="#212121";
	public static String colorLighterGray="#f4f4f4";
	public static String colorRed="#ff9a84";
	//main green color
	public static String colorGreen="#a8dbbd";
	//dark green color			
	public static String colorDarkerGreen="#84ccad";
	public static String colorLinkBlue="#4EB6AE";
	
	/**
	 * Chooses the scale setFontSize applies: XSMALL 0.32, SMALL 0.5, MEDIUM 0.65, LARGE 1.0.
	 */
	public enum FONT_STYLE{
		
		XSMALL, SMALL, MEDIUM, LARGE;
		
	}
	
	/**
	 * Hit area matches the back arrow drawn by EasyRender.renderToolbar: a square of side
	 * headerBackArrowHeight at 5% of screen width, centred vertically in the header.
	 */
	public static boolean pressedToolbarUpButton(float x, float y){
		
		// On a 1000-pixel-high screen headerHeight is 96 and the arrow 48, so buttonY is 904 + 24
		// = 928 and a touch y strictly between 24 and 72 counts.
		return buttonIsPushed((x), (y), (Gdx.graphics.getWidth()*(0.05f)), ((Gdx.graphics.getHeight()-EasyRender.notificationToolbarHeight-EasyRender.headerHeight) + (EasyRender.headerHeight-EasyRender.headerBackArrowHeight)*0.5f), ((EasyRender.headerBackArrowHeight)), ((EasyRender.headerBackArrowHeight)));
		
	}
	
	/**
	 * Tests the same rectangle that EasyRender.renderPatchNotes fills for the Ok button, so moving
	 * one means moving the other.
	 */
	public static boolean pressedWhatsNewNextButton(int x, int y){
		
		return buttonIsPushed((x), (y), (EasyRender.whatsNewNextButtonX), ((EasyRender.whatsNewNextButtonY)), ((EasyRender.whatsNewNextButtonW)), ((EasyRender.whatsNewNextButtonH)));
		
	}
	
	/**
	 * Tests the rectangle drawn as the Rate app button in EasyRender.renderPatchNotes.
	 */
	public static boolean pressedWhatsNewRateButton(int x, int y){
		
		return buttonIsPushed((x), (y), (EasyRender.whatsNewRateButtonX), ((EasyRender.whatsNewRateButtonY)), ((EasyRender.whatsNewRateButtonW)), ((EasyRender.whatsNewRateButtonH)));
		
	}
	
	/**
	 * Same vertical band as the back arrow, but at 88% of screen width where renderToolbar draws
	 * the vault icon.
	 */
	public static boolean pressedToolbarVaultButton(int x, int y){
		return buttonIsPushed((x), (y), ((Gdx.graphics.getWidth()*(0.88f))), ((Gdx.graphics.getHeight()-EasyRender.notificationToolbarHeight-EasyRender.headerHeight) + (EasyRender.headerHeight-EasyRender.headerBackArrowHeight)*0.5f), ((EasyRender.headerBackArrowHeight)), ((EasyRender.headerBackArrowHeight)));
		
	}
	
	/**
	 * Color.valueOf accepts the hex with or without a leading # and builds a new Color each call.
	 */
	public static Color getColor(String hexColor) {
		return Color.valueOf(hexColor);
	}
	
	/**
	 * 
	 * @param callback the callback which is called once the file chooser returns
	 */
	public static void requestOpenFileAndImport2(final Closure callback){
		// The callback runs with null whatever the chooser returns, so callers can use it only as
		// a completion signal.
		MyGdxGame.commonCallbacks.chooseFile(new Closure<String>(){
			@Override
			public void execute(final String e) {
				if(callback != null){
					callback.execute(null);
				}
			}
		});
	}
	
	/**
	 * same as other function but uses the native file chooser
	 * @param callback the callback which is called when a .pvault file has been chosen
	 */
	public static void requestOpenFileAndImport(final Closure callback){
		// The chooser opens in the user's home directory and allows every MIME type; the name
		// filter below limits names to those ending in pvault.
		NativeFileChooserConfiguration configuration = new NativeFileChooserConfiguration();
		configuration.directory = Gdx.files.absolute(System.getProperty("user.home"));
		configuration.mimeFilter = "*/*";
		configuration.nameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Matches the bare suffix with no dot, so a name such as backuppvault passes too.
				if(name.endsWith("pvault")){
					return true;
				}else{
					return false;
				}
			}
		};
		configuration.title = "Select your backup";
		
		MyGdxGame.fileChooser.chooseFile(configuration, new NativeFileChooserCallback() {			
			@Override
			public void onFileChosen(FileHandle file) {
				System.out.println("file chosen");
				// Keeps substring in range: a path of six or more characters gives a start index
				// of zero or more, and for a.pvault (8 characters) substring(2) is pvault.
				if(file.path().length() > 5){
					// A chosen path that does not end in pvault is dropped without calling the
					// callback.
					if(file.path().substring(file.path().length()-6).equals("pvault")){
						if(callback != null){
							callback.execute(file);
						}
					}
				}
				
			}
			@Override
			public void onError(Exception exception) {
				// Errors and cancellation are only logged; the callback is not called for either.
				System.out.println("file error");
			}
			@Override
			public void onCancellation() {
				System.out.println("file cancelled");
			}
		});
	}
	
	/**
	 * this debug method can be used to view borders on objects
	 * @param batch
	 */
	public static void debugRenderBounds(SpriteBatch batch, CustomView toRender){
		// Stretches a texture over the view's pos rectangle so its bounds become visible on
		// screen.
		batch.draw(GlobalAssets.getTextureQRCode(), toRender.pos.x, toRender.pos.y, toRender.pos.w, toRender.pos.h);
	}
	/**
	 * this debug method can be used to view borders on objects
	 * @param batch
	 */
	public static void debugRenderBounds(SpriteBatch batch, float x, float y, float w, float h){
		batch.draw(GlobalAssets.getTextureQRCode(), x, y, w, h);
	}
	
	public static boolean isEmpty(String inputString){
		// All whitespace is stripped before measuring, so a string of only spaces, tabs or
		// newlines counts as empty; a null input throws NullPointerException.
		return inputString.replaceAll("\\s+","").length() == 0;
	}
	
	public static long getCurrentTimestamp(){
		return System.currentTimeMillis();
	}
	
	/**
	 * gets the version string the portal was created with
	 * @param keyPairPortal
	 * @return the matching version string, or "???" if none matches
	 */
	public static String getMatchingFilterString(KeyPairPortalObject keyPairPortal){
		// Returns the first loaded public key, in list order, that occurs anywhere inside this
		// portal's public key; containment is tested, not equality.
		ArrayList<KeyPairPortalObject> allValidVersions = PrefHelper.getKeysToMineFor();
		for(int i=0; i<allValidVersions.size(); i++){
			if(keyPairPortal.getPublicKey().contains(allValidVersions.get(i).getPublicKey())){
				return allValidVersions.get(i).getPublicKey();
			}
		}
		//not found version number
		if(keyPairPortal.getPublicKey().contains(DataBase.VERSION_VERIF_BTC_STRING)){
			return DataBase.VERSION_VERIF_BTC_STRING;
		}
		// Reached when neither a listed key nor the verification prefix is contained in the key.
		return "???";
	}
	
	public static SpinningPortalViewObject setupSpinningPortal(float xPortalOnpage, float ypageoffset, float portalMiddleScreenWH, float speedMultiplyer){
		// Inner ring is offset 0.3 and sized 0.4 of the outer ring, leaving 0.3 on each side so it
		// is centred: an outer portal of 100 at (0,0) gives an inner one of 40 at (30,30).
		float ringMult = 0.3f;
		float ringStartSpeed=0.014f;
		Portal2 portal2 = new Portal2(null, GlobalAssets.getBlueTexturePortal(), GlobalAssets.getBlueTexturePortalBackground(), null, null, null, null, xPortalOnpage, ypageoffset, portalMiddleScreenWH, portalMiddleScreenWH, 0.97f, 0.97f, ringStartSpeed);
		portal2.setSpinSpeedMultiplyer(speedMultiplyer);
		
		Portal2 portal3 = new Portal2(null, GlobalAssets.getBlueTexturePortal(), GlobalAssets.getBlueTexturePortalBackground(), null, null, null, null, portal2.xOnPage+(portal2.widthOnPage*ringMult), portal2.yOnPage+(portal2.heightOnPage*ringMult), portal2.widthOnPage*0.4f, portal2.heightOnPage*0.4f, 0.97f, 0.97f, ringStartSpeed);
	    // The inner ring spins at twice the outer ring's multiplier.
	    portal3.setSpinSpeedMultiplyer(speedMultiplyer*2.0f);
	    portal3.isIdentified=true;
		portal2.isIdentified=true;
		// Inner ring is passed first, outer ring second.
		return new SpinningPortalViewObject(portal3, portal2);
	}
	
	/**
	 * closure runs at once on the calling thread; doAtEnd runs on a new thread after timer
	 * milliseconds, so it does not run on the caller's thread.
	 */
	public static void doThenDoAfter(final Closure closure, final Closure doAtEnd, final float timer){
		closure.execute("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
					Thread.sleep((long)timer);
					doAtEnd.execute("");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
        }).start();
	}
	
	/**
	 * x and y have their origin at the top-left while the rectangle is in drawing space with its
	 * origin at the bottom-left, so the vertical band is flipped with screen height. Comparisons
	 * are strict, so a touch exactly on an edge misses: with height 1000, buttonY 100 and buttonH
	 * 50, y must lie strictly between 850 and 900.
	 */
	public static boolean buttonIsPushed(float x, float y, float buttonX, float buttonY, float buttonW, float buttonH){
		if(x > buttonX && x < buttonX+buttonW && y < Gdx.graphics.getHeight()-buttonY && y > Gdx.graphics.getHeight()-buttonY-buttonH){
			return true;
		}
		return false;
	}
	
	/**
	 * Same flipped, strict test, reading the rectangle from a Position.
	 */
	public static boolean buttonIsPushed(float x, float y, Position pos){
		if(x > pos.x && x < pos.x+pos.w && y < Gdx.graphics.getHeight()-pos.y && y > Gdx.graphics.getHeight()-pos.y-pos.h){
			return true;
		}
		return false;
	}
	
	/**
	 * Where makeCall asks for the amount an address has received; the address is appended.
	 */
	public static String receivedByAddressUrl = "https://blockchain.info/q/getreceivedbyaddress/";

	/**
	 * Sends the request asynchronously and returns at once; the closure is invoked later from the
	 * response listener.
	 */
	public static void makeCall(final String publicKey, final Closure<String> closure) {

		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		// The raw body of a success (2xx) response is handed to the closure as a string. Another
		// status, a failure and a cancellation hand on null.
		httpRequest.setUrl(receivedByAddressUrl+publicKey);
		httpRequest.setHeader("Content-Type", "text/plain");
		httpRequest.setContent(null);
		Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				System.out.println("HTTP Request status: "+statusCode);
				System.out.println(publicKey);
				// The body is read for every status and then passed on only for 2xx.
				String value = httpResponse.getResultAsString();
				closure.execute(statusCode >= 200 && statusCode < 300 ? value : null);
			}		
			@Override
			public void failed(Throwable t) {
				// On failure the closure gets null before the log line prints.
				closure.execute(null);
				System.out.println("HTTP request failed!");
			}
			@Override
			public void cancelled() {
				closure.execute(null);
			}
		});
	}
	
	/**
	 * Draws a single unwrapped line; libGDX places the text with y as its top, not its baseline.
	 */
	public static void drawText(FONT_STYLE fontSize, SpriteBatch batch, String text, float x, float y){
		setFontSize(fontSize, GlobalAssets.getFont());
		GlobalAssets.getWhiteFont().draw(batch, text ,x, y);
	}
	
	/**
	 * The scale is set in place on the shared font data and stays until another call changes it.
	 */
	private static void setFontSize(FONT_STYLE fontSize, BitmapFont defaultFont){
		// A null style throws NullPointerException here; every current constant has its own case,
		// so none of them reaches default.
		switch (fontSize) {
		case XSMALL:
			defaultFont.getData().setScale(0.32f);
			break;
		case SMALL:
			defaultFont.getData().setScale(0.5f);
			break;
		case MEDIUM:
			defaultFont.getData().setScale(0.65f);
			break;
		case LARGE:
			defaultFont.getData().setScale(1.0f);
		break;

		default:
			break;
		}
	}
	
	/**
	 * Fits text into targetWidth with the given align and breaks lines to fit when wrap is true.
	 */
	public static void drawText(FONT_STYLE fontSize, SpriteBatch batch, String text, float x, float y, float targetWidth, int align, boolean wrap){
		setFontSize(fontSize, GlobalAssets.getFont());
		GlobalAssets.getFont().draw(batch, text ,x, y, targetWidth, align, wrap);
	}
	
	/**
	 * mainColor picks only the colour; the size is set on the shared font first.
	 */
	public static void drawTextWithColor(Color mainColor, FONT_STYLE fontSize, SpriteBatch batch, String text, float x, float y, float targetWidth, int align, boolean wrap){
		setFontSize(fontSize, GlobalAssets.getFont());
		GlobalAssets.getFontWithColor(mainColor).draw(batch, text ,x, y, targetWidth, align, wrap);
	}
	
	public static void drawText(int colorType, FONT_STYLE fontSize, SpriteBatch batch, String text, float x, float y, float targetWidth, int align, boolean wrap){
		setFontSize(fontSize, GlobalAssets.getFont());
		GlobalAssets.getWhiteFont().draw(batch, text ,x, y, targetWidth, align, wrap);
	}
	
	/**
	 * The highlight markup shows only if this font has libGDX colour markup enabled.
	 */
	public static void drawTextWithHighlightText(int colorType, FONT_STYLE fontSize, SpriteBatch batch, String text, String stringToHighlight, float x, float y, float targetWidth, int align, boolean wrap){
		setFontSize(fontSize, GlobalAssets.getWhiteFontWithHighlight());
		GlobalAssets.getWhiteFontWithHighlight().draw(batch, highlightString(text, stringToHighlight) ,x, y, targetWidth, align, wrap);
	}
	
	private static String highlightString(String fullString, String toHighlight){
		if(fullString.contains(toHighlight)){
			// Only the first occurrence is wrapped: "pay 5 BTC" with "BTC" gives "pay 5
			// [#04d6bb]BTC[]". An empty toHighlight is found at index 0 and yields an empty tag at
			// the start.
			return fullString.substring(0, fullString.indexOf(toHighlight))+"[#04d6bb]"+toHighlight+"[]"+fullString.substring(fullString.indexOf(toHighlight)+toHighlight.length(), fullString.length());
		}else{
			return fullString;
		}
	}
	
	public static void newChooseFile(){
	}
}
