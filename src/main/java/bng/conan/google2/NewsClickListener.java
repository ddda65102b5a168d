/*
 * Tap handler for the news ticker: when the news had a second, link line, it logs that link and
 * asks ConanActivity to open it in its web browser.
 */
package bng.conan.google2;

import android.view.View;

import ralnovia.Engine.PE_Util;

class NewsClickListener implements View.OnClickListener {
    final NewsTickerParam closure;

    NewsClickListener(NewsTickerParam closure) {
        this.closure = closure;
    }

    public void onClick(View v) {
        if (guiOpeParam.postNewsUrl != null) {
            PE_Util.PLog_d("News", "jampUrl : " + guiOpeParam.postNewsUrl);
            ConanActivity.getIns().showWebBrowser(guiOpeParam.postNewsUrl);
        }
    }
}
