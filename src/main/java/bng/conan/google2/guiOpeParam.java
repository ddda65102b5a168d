package bng.conan.google2;

import android.view.ViewGroup;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// Static state of the GUI jobs that the game thread hands to the UI thread (ConanActivity.setGuiParam):
// the news ticker of the title and the serial code dialog.
public class guiOpeParam {
	public interface createParam {
		void setGuiOpeParam();
		void sendGuiOpe();
	}

	// The news server's address: a setting, by default this machine (stubs/server/NewsServer.java).
	static final String NEWS_URL = "http://127.0.0.1:8080/news";

	public static boolean viLineNews = false;
	static String postNewsDataStr = null;
	static String postNewsUrl = null;
	static MarqueeTextView marqueeText = null;
	static ViewGroup.LayoutParams WC_WC = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	static EditText etId = null;
	// serial dialog: 0 while open; 0x1000 set when done, low bits the result (2 = cancelled)
	public static volatile int state = 0;
	public static int PresentID = 0;

	static volatile int newsRes = 0;
	static boolean newsStarted = false;
	static boolean newsUp = false;
	static boolean presentOpen = false;

	public static void init() {
		state = 0;
		PresentID = 0;
		postNewsDataStr = null;
		postNewsUrl = null;
		newsRes = 0;
		newsStarted = false;
		newsUp = false;
		presentOpen = false;
	}

	// Reads the news: its first line is the ticker's text, a second line the link opened on a tap.
	// 1 done, -1 failed, 0 pending.
	public static int execLineNews() {
		if (!newsStarted) {
			newsStarted = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						BufferedReader br = openUrl(System.getProperty("news.url", NEWS_URL));
						try {
							postNewsDataStr = br.readLine();
							postNewsUrl = br.readLine();
						} finally {
							br.close();
						}
						newsRes = postNewsDataStr != null ? 1 : -1;
					} catch (IOException e) {
						newsRes = -1;
					}
				}
			}).start();
		}
		return newsRes;
	}

	static BufferedReader openUrl(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		return new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
	}

	public static void showLineNews() {
		if (viLineNews && postNewsDataStr != null && !newsUp) {
			newsUp = true;
			ConanActivity.getIns().setGuiParam(new NewsTickerParam());
		}
	}

	public static void postDeleteNews() {
		newsUp = false;
		ConanActivity.getIns().setGuiParam(new createParam() {
			public void setGuiOpeParam() {
			}

			public void sendGuiOpe() {
				ConanActivity.rootView.removeView(marqueeText);
			}
		});
	}

	// The serial code job: the first call opens the dialog; 0 while it waits, then the state with 0x1000 set.
	public static int execPresent() {
		if (!presentOpen) {
			presentOpen = true;
			state = 0;
			PresentID = 0;
			ConanActivity.getIns().setGuiParam(new SerialDialogParam());
			return 0;
		}
		if ((state & 0x1000) == 0) {
			return 0;
		}
		presentOpen = false;
		return state;
	}
}
