/*
 * Display callbacks for an ad shown after saving. When the ad is hidden or fails to display, they
 * dismiss the editor's progress dialog and open the saved file in the viewer, using the activity
 * and file held by the OpenFileAdListener they wrap. Clicks and the display event are ignored.
 */
package com.rennotor.happybirthdayphotoframe;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class AdCloseListener implements AdDisplayListener
{
	final OpenFileAdListener openFileListener;
	
	
	AdCloseListener( OpenFileAdListener openFileListener) {
		
		this.openFileListener = openFileListener;
	}

	@Override
	public void adHidden(Ad ad) {

		openFileListener.activity.pd.dismiss();
		openFileListener.activity.openImageShow(openFileListener.file);
		
	}

	@Override
	public void adNotDisplayed(Ad ad) {

		openFileListener.activity.pd.dismiss();
		openFileListener.activity.openImageShow(openFileListener.file);
		
	}
	
	@Override
	public void adClicked(Ad ad) {

	}

	@Override
	public void adDisplayed(Ad ad) {

	}
}
