/*
 * Builds the news ticker on the UI thread, as queued by guiOpeParam.showLineNews. setGuiOpeParam
 * removes every child of ConanActivity's rootView, walking back to front so the remaining indices
 * stay valid. sendGuiOpe makes a black, size-40 MarqueeTextView from the first news line and
 * starts it scrolling one pixel a frame. It also makes the view tappable and adds it to rootView.
 * The view is kept in guiOpeParam.marqueeText so postDeleteNews can remove it.
 */
package bng.conan.google2;

import android.graphics.Color;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.View_3DRenderer;

class NewsTickerParam implements guiOpeParam.createParam {
    NewsTickerParam() {
    }

    public void setGuiOpeParam() {
        for (int i = ConanActivity.getIns().rootView.getChildCount() - 1; i >= 0; i--) {
            ConanActivity.getIns().rootView.removeView(ConanActivity.getIns().rootView.getChildAt(i));
        }
    }

    public void sendGuiOpe() {
        guiOpeParam.marqueeText = new MarqueeTextView(ConanActivity.getIns());
        guiOpeParam.marqueeText.setTextSize(40);
        guiOpeParam.marqueeText.setText(guiOpeParam.postNewsDataStr);
        guiOpeParam.marqueeText.setTextColor(Color.BLACK);
        View_3DRenderer vi = PE_DATA.getIns().rootView;
        PE_Util.PLog_d("winSize", "x = " + vi.width);
        guiOpeParam.marqueeText.setTextMoveSpeed(1);
        guiOpeParam.marqueeText.startMarquee();
        guiOpeParam.marqueeText.setFocusableInTouchMode(true);
        guiOpeParam.marqueeText.setOnClickListener(new NewsClickListener(this));
        ConanActivity.getIns().rootView.addView(guiOpeParam.marqueeText, guiOpeParam.WC_WC);
    }
}
