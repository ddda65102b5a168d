package bng.conan.google2;

import android.content.Context;
import android.widget.TextView;

// A one-line TextView whose text scrolls from right to left, speed pixels a frame.
public class MarqueeTextView extends TextView implements Runnable {
	private int speed = 1;
	private int x = 0;

	public MarqueeTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public void setTextMoveSpeed(int speed) {
		this.speed = speed;
	}

	public void startMarquee() {
		removeCallbacks(this);
		post(this);
	}

	public void run() {
		x += speed;
		if (x > getPaint().measureText(getText().toString())) {
			x = -getWidth();
		}
		scrollTo(x, 0);
		postDelayed(this, 16);
	}
}
