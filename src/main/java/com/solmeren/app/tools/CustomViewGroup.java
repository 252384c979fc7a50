/*
 * Holds a list of views and, while the group is visible, draws the full-width button texture over
 * each view's pos rectangle.
 */
package com.solmeren.app.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solmeren.app.objects.CustomView;
import com.solmeren.app.objects.Position;

import java.util.ArrayList;

public class CustomViewGroup{
	
	public ArrayList<CustomView> views = new ArrayList<CustomView>();
	public Position pos;
	private boolean isVisible=true, isSelected=false;
	
	public void renderViews(SpriteBatch batch, float alpha){
		if(isVisible){
			for(int i=0; i<views.size(); i++){
				batch.draw(GlobalAssets.getFullWidthBtn(), views.get(i).pos.x, views.get(i).pos.y, views.get(i).pos.w, views.get(i).pos.h);
			}
		}
	}
}
