/*
 * Writes the stack trace of an uncaught exception to a private app file, then passes the exception
 * on to the handler that was the default when this class loaded. On a later call, SendBugReport
 * checks for that file and, if it exists, shows a dialog; choosing Post reads the file, opens a
 * mail composer with its text as the body, and deletes the file. The context given to the
 * constructor is kept in a static field and used by uncaughtException, so an instance must be
 * built before an exception reaches it.
 */
package ralnovia.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class CsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * 「バグ」ファイル名.
	 */
	private static final String BUG_FILE = "BugReport";

	/**
	 * 次のExceptionHandler.
	 */
	private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * コンテキスト.
	 */
	private static Context sContext = null;

	/**
	 * コンストラクタ .
	 * @param context	アプリのアクティビティ等コンテキスト.
	 */
	public CsUncaughtExceptionHandler( Context context ) {
		// The context is static, so building another instance replaces it for every instance.
		sContext = context;
	}

	// 未捕捉例外発生時にコールされるハンドラ.
	@Override
	public void uncaughtException( Thread thread, Throwable ex ) {
		PrintWriter writer = null;

		try {
			// ファイルにスタックトレース吐き出し
			writer = new PrintWriter( sContext.openFileOutput( BUG_FILE, Context.MODE_PRIVATE ) );
			// openFileOutput with MODE_PRIVATE truncates any earlier report, so only the latest
			// trace is kept.
			ex.printStackTrace( writer );
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} finally {
			if ( writer != null ) {
				writer.close();
			}

		}

		// 次のExceptionHandlerに例外を投げる
		sDefaultHandler.uncaughtException( thread, ex );
	}

	// （独自関数）ここから下.

	/**
	 * ファイルにレポートが記述されているかチェックする.
	 * @param activity	アプリのアクティビティ.
	 */
	public static void SendBugReport( final Activity activity ) {
		// バグレポートファイルが存在するかチェック
		final File bugfile = activity.getFileStreamPath( BUG_FILE );

		// With no file, no trace has been saved since the last send, and the method does nothing.
		if ( bugfile.exists() ) {

			AlertDialog.Builder alert = new AlertDialog.Builder( activity );
			alert.setTitle( "ERROR" );
			alert.setMessage( "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u958b\u767a\u5143\u306b\u30a8\u30e9\u30fc\u3092\u9001\u4fe1\u3057\u3066\u304f\u3060\u3055\u3044\u3002" );
			alert.setPositiveButton( "Post", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					SendMail( activity, bugfile );
				}
			} );

			// Cancel only closes the dialog and keeps the file, so the prompt shows again on the
			// next call.
			alert.setNegativeButton( "Cancel", null );

			alert.show();

		}
	}

	// バグレポートを取得してメール送信
	private static void SendMail( Activity activity, File bugfile ) {
		// バグレポートファイル読み込み
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader( new FileReader( bugfile ) );
			String s;
			// 一行分を文字列として読み込む
			while ( ( s = br.readLine() ) != null ) {
				sb.append( s + "\n" );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			if ( br != null ) {
				try {
					br.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}

		Intent intent = new Intent();
		// ACTION_SENDTOの場合は、setDataでmailtoを指定
		intent.setAction( Intent.ACTION_SENDTO );
		intent.setData( Uri.parse( "mailto:bugreport@mail.example" ) );
		// Mailタイトル
		intent.putExtra( Intent.EXTRA_SUBJECT, "\u3010BugReport\u3011conan_google2" );
		// Mail本文
		intent.putExtra( Intent.EXTRA_TEXT, sb.toString() );
		activity.startActivity( intent );

		// The report text is already in the intent, so the file is removed whether or not a mail
		// is actually sent.
		bugfile.delete();
	}

}
