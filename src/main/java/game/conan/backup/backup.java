/*
 * Keeps the game's save data in memory and moves it to and from private app files as fixed-order
 * binary records. One shared TBackup, reached through getInsBackup(), holds a TSysSet of system
 * settings, three TDataSetHed slot headers and a single TDataSet of play state. Each of these
 * types writes its fields with DataOutputStream and reads them back in the same order with
 * DataInputStream. BackupSave0 and BackupLoad0 turn a mode number into a file name and pass an
 * opened stream to the matching DataSave or DataLoad. The three slots share one TDataSet object,
 * so it holds whatever slot was loaded, cleared or saved last. Most of the static constants are
 * single-bit masks or small array indexes.
 */
package game.conan.backup;

import android.content.Context;

import bng.conan.google2.ConanActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Only one instance is ever created here, in the static field instace, and its gBackup is the
 * object that every static method below reads and writes.
 */
public class backup {
	/**
	 * System record kept in file 0.txt. It is serialized as 2 checksum ints, then 8
	 * length-prefixed strings, then 27 more ints (DataNo, 3 SaveOk, 2 sound switches, 10 Episod,
	 * 10 EpisodTime, flg), always in that order.
	 */
	public static class TSysSet implements Cloneable {
		public int checksum[] = new int[2];			/* チェックサム	*/
		public int DataNo;							/* データ数	*/
		/**
		 * BackupInit fills only entries 0 to 3 from TagName. Entries 4 to 7 keep what they held:
		 * null on a fresh object, or empty strings once clear() has run.
		 */
		public String tag[] = new String[8];						/* タグ		*/
		/**
		 * One entry per save slot 1 to 3, at index mode-1. BackupSave0 sets it to 1 when both slot
		 * files were written without an exception, otherwise to 0.
		 */
		public int SaveOk[] = new int[3];
		public int SoundBGM_ONOFF;
		public int SoundSE_ONOFF;
		public int Episod[] = new int[10];
		public int EpisodTime[] = new int[10];
		/**
		 * DataSave sets this to 1 before writing it, so a fully written system file carries 1,
		 * while clear() leaves 0.
		 */
		public int flg;

		/**
		 * Shallow copy from Object.clone: the copy shares every array with the original, so an
		 * element written through one is seen by the other. The catch cannot run while the class
		 * implements Cloneable.
		 */
		public TSysSet clone() {
			try {
				return (TSysSet)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new InternalError(e.toString());
			}
			
		}

		/**
		 * Zeroes the arrays in place, so a clone that shares them sees the zeros too. Tags become
		 * empty strings rather than null.
		 */
		public void clear() {
			int i;
			for (i = 0; i < checksum.length; i++) {checksum[i] = 0;}	/* チェックサム	*/
			for (i = 0; i < tag.length; i++) {tag[i] = "";}			/* タグ		*/
			DataNo = 0;

			for (i = 0; i < SaveOk.length; i++) {SaveOk[i] = 0;}
			SoundBGM_ONOFF = 0;
			SoundSE_ONOFF = 0;

			for (i = 0; i < Episod.length; i++) {Episod[i] = 0;}
			for (i = 0; i < EpisodTime.length; i++) {EpisodTime[i] = 0;}
			flg = 0;
		}

		/**
		 * Writes the fields in a fixed order that DataLoad must mirror exactly. Adding, removing,
		 * reordering or resizing a field changes the byte layout and shifts every later value when
		 * an older file is read. Only FileNotFoundException is caught here; any other IOException
		 * goes to the caller, and BackupSave0 turns it into a return code of 1.
		 */
		public void DataSave(FileOutputStream fos) throws IOException {
			DataOutputStream out = new DataOutputStream(fos);
			int i; 
			try {
				for (i = 0; i < checksum.length; i++) {out.writeInt(checksum[i]);}	/* チェックサム	*/
				// Concatenating with "" turns a null tag into the text "null" instead of letting
				// writeUTF throw a NullPointerException. Each string is stored as a 2-byte length
				// followed by its modified UTF-8 bytes.
				for (i = 0; i < tag.length; i++) {out.writeUTF("" + tag[i]);}			/* タグ		*/
				out.writeInt(DataNo);

				for (i = 0; i < SaveOk.length; i++) {out.writeInt(SaveOk[i]);}
				out.writeInt((int)SoundBGM_ONOFF);
				out.writeInt((int)SoundSE_ONOFF);

				for (i = 0; i < Episod.length; i++) {out.writeInt(Episod[i]);}
				for (i = 0; i < EpisodTime.length; i++) {out.writeInt(EpisodTime[i]);}
				// The in-memory record is marked as saved at this point, before the value is
				// written.
				flg = 1;
				out.writeInt((int)flg);
				
				// Closing the DataOutputStream also closes the FileOutputStream beneath it, so the
				// caller's later fos.close() finds it already closed, which FileOutputStream
				// allows.
				out.close();
			} catch (FileNotFoundException ex) {	
			}
		}

		/**
		 * Reads the fields in the order DataSave wrote them. Every IOException, including
		 * EOFException from a short file, is caught here. A truncated file therefore leaves the
		 * fields read so far updated and the rest at their old values, and the caller gets no
		 * error.
		 */
		public void DataLoad(FileInputStream fis) {
			DataInputStream in = new DataInputStream(fis);
			int i;
			try {
				for (i = 0; i < checksum.length; i++) {checksum[i] = in.readInt();}	/* チェックサム	*/
				// readUTF expects the 2-byte length prefix that writeUTF produced, so the strings
				// must stay at this position in both methods.
				for (i = 0; i < tag.length; i++) {tag[i] = in.readUTF();}			/* タグ		*/
				DataNo = in.readInt();

				for (i = 0; i < SaveOk.length; i++) {SaveOk[i] = in.readInt();}
				SoundBGM_ONOFF = (int)in.readInt();
				SoundSE_ONOFF = (int)in.readInt();

				for (i = 0; i < Episod.length; i++) {Episod[i] = in.readInt();}
				for (i = 0; i < EpisodTime.length; i++) {EpisodTime[i] = in.readInt();}
				flg = in.readInt();

				// Closes the underlying FileInputStream as well; the caller closes it again, which
				// does nothing.
				in.close();
			} catch (FileNotFoundException ex) {	
			} catch (IOException ex) {	
			}
		}
	}

	/**
	 * Summary record for one save slot, kept in a file ending in h.txt beside the slot's full
	 * TDataSet. Its layout is 11 ints followed by 4 single bytes: 44 + 4 = 48 bytes in all.
	 */
	public static class TDataSetHed implements Cloneable {
		public int checksum[] = new int[2];			/* チェックサム	*/
		/**
		 * Unlike TSysSet.tag these are ints, written as 4 bytes each, so the two tag arrays have
		 * different layouts on disk.
		 */
		public int tag[] = new int[8];						/* タグ		*/
		public int TotalTime;						/* 時間		*/
		public byte episode_clear_no;				/* 事件クリアー No	*/
		public byte episode_no;						/* 事件No		*/
		/**
		 * An 8-bit field. writeByte stores its low 8 bits, and readByte returns them as a signed
		 * value from -128 to 127, so a mask with bit 7 set reads back negative.
		 */
		public byte status;							/* 00/00/00/00	*/
		public byte flag;							/* 可変			*/
		/**
		 * Shallow copy: checksum and tag stay shared with the original object.
		 */
		public TDataSetHed clone() {
			try {
				return (TDataSetHed)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new InternalError(e.toString());
			}
			
		}
		/**
		 * Zeroes in place, so any clone that shares checksum or tag is cleared as well.
		 */
		public void clear() {
			int i;
			for (i = 0; i < checksum.length; i++) {checksum[i] = 0;}	/* チェックサム	*/
			for (i = 0; i < tag.length; i++) {tag[i] = 0;}			/* タグ		*/
			TotalTime = 0;
			episode_clear_no = 0;
			episode_no = 0;
			status = 0;
			flag = 0;
		}

		/**
		 * Each byte field goes out through writeByte as exactly one byte, which keeps the record
		 * at 48 bytes. The order must stay in step with DataLoad. Any IOException other than
		 * FileNotFoundException reaches the caller.
		 */
		public void DataSave(FileOutputStream fos) throws IOException {
			DataOutputStream out = new DataOutputStream(fos);
			int i; 
			try {
				for (i = 0; i < checksum.length; i++) {out.writeInt(checksum[i]);}	/* チェックサム	*/
				for (i = 0; i < tag.length; i++) {out.writeInt(tag[i]);}			/* タグ		*/
				out.writeInt(TotalTime);
				out.writeByte(episode_clear_no);
				out.writeByte(episode_no);
				out.writeByte(status);
				out.writeByte(flag);
				out.close();
			} catch (FileNotFoundException ex) {	
			}
		}

		/**
		 * Reads back the 48-byte layout; readByte already returns a byte, so the casts change
		 * nothing. A short or failing read is caught here and leaves the unread fields at their
		 * previous values.
		 */
		public void DataLoad(FileInputStream fis) {
			DataInputStream in = new DataInputStream(fis);
			int i;
			try {
				for (i = 0; i < checksum.length; i++) {checksum[i] = in.readInt();}	/* チェックサム	*/
				for (i = 0; i < tag.length; i++) {tag[i] = in.readInt();}			/* タグ		*/
				TotalTime = in.readInt();
				episode_clear_no = (byte)in.readByte();
				episode_no = (byte)in.readByte();
				status = (byte)in.readByte();
				flag = (byte)in.readByte();
				in.close();
			} catch (FileNotFoundException ex) {	
			} catch (IOException ex) {	
			}
		}
	}
	/**
	 * Full play state of one save slot: progress, mini-game scores, info tables, flag words, and
	 * the script, message, menu, sound and display state needed to resume. On disk it is a flat
	 * run of big-endian ints, fourteen longs (KenteiFlg, the twelve FlgData words and SPF_Flg) and
	 * three one-byte booleans, a little over 6,000 bytes in all. The call order in DataSave and
	 * DataLoad defines that layout.
	 */
	public static class TDataSet implements Cloneable {
		public int checksum[] = new int[2];			/* チェックサム	*/
		public int tag[] = new int[8];				/* タグ	*/
		public int TotalTime;						/* 時間		*/
		public int episode_clear_no;				/* 事件クリアー No	*/
		public int episode_no;						/* 事件No		*/
		public int status;							/* 00/00/00/00	*/
		public int flag;							/* 可変			*/
		public int MinigameFlg;						/* 可変			*/
		/**
		 * Holds 1 x 5 x 3 = 15 values, written in row-major order by the nested loops.
		 */
		public int Mini12_HISCORE[][][] = new int[1][5][3];		/* 1２ゲーム記録保存	*/
		public int Mini04_DATA[] = new int[11];
		/**
		 * Stored as an 8-byte long by writeLong and readLong, unlike the ints around it.
		 */
		public long KenteiFlg;
		public int Mini03_HISCORE[] = new int[5];	/* 既定ゲーム記録保存	*/
		public int Minigame_No;
		public int Minigame_Level;

		public int InfoGetNewFlg[][] = new int[3][4];
		public int InfoKey_Get[] = new int[4];
		public int InfoProof_Get[] = new int[4];
		public int InfoChara_Get[] = new int[3];
		public int InfoKey_LevMax[] = new int[50];
		public int InfoProof_LevMax[] = new int[50];
		/**
		 * Sized 5*8 = 40 entries, the same as InfoChara_Lev.
		 */
		public int InfoChara_LevMax[] = new int[5*8];
		public int renai_buff;
		
		public int Omoide_Flg[] = new int[2];				/* 恋愛フラグ		*/
		public int LovePoint[] = new int[6];
		
		public int OutlineData[] = new int[6];								/* ダミー			*/
		/**
		 * Twelve 64-bit words. The BACKUP_FLGDATA_0 to _11 constants cover the same index range, 0
		 * to 11.
		 */
		public long FlgData[] = new long[12];										/* 可変					*/
		/**
		 * A long, so that the SPF_FLG_ masks above bit 31 have room.
		 */
		public long SPF_Flg;
		/**
		 * 6 + 3 + 2 + 4 = 15 entries. restart reallocates it as new int[15], so the two sizes must
		 * be changed together.
		 */
		public int ValueData[] = new int[6 + 3 + 2 + 4];
		public int Dummy2[] = new int[2];			/* 分割こなんアニメ用					*/
		public int VRam_Mode[] = new int[2];
		public int char_flg;						/* キャラクタ表示フラグ	*/
		public int ConaKinFlg;						/* キャラクタ表示フラグ	*/
		public int meswin_y;
		public int meswin_y_back;
		public int Bg3_File_No[] = new int[2];
		/* ここからBG用 */
		public int FileName[][] = new int[2][3];	/* ファイル名 file_no , zoomx , zoomy	*/
		/*###################################################*/
		public int Menu_OnOff;						/* メニューON/OFF		*/		
		public int MenuMode;
		public int MessAuto;						/* </M>、</NM>コマンド用		*/
		public int messAutoCount;
		
		/*###################################################*/
		public int char_no[] = new int[2];					/* キャラクター No		*/
		public int char_anim_no[] = new int[2];
		public int animation_no_now[] = new int[2];
		public int char_file_no[] = new int[2];
		public int char_name;						/* キャラ名漢字フラグ？	*/
		
		/*###################################################*/
		public int InfoSelectPos[] = new int[3];						/* カーソル位置			*/
		public int InfoSelectMode;								/* カーソル位置			*/
		public int InfoSelectPage[] = new int[3];						/* カーソル位置			*/
		public int CharMoveSpeed;					/* キャラ位置補正			*/
		public int InfoSetNo[] = new int[3];							/* 3Dモデル				*/
		/*###################################################*/
		public int CmfHumOnOff[] = new int[11];							/* コマンド用人物表示ON/OFF		*/
		/**
		 * 11 x 10 = 110 values, saved row by row.
		 */
		public int CmfMessOnOff[][] = new int[11][10];					/* コマンド用メッセージON/OFF	*/
		public int CmfMoveOnOff[] = new int[11];						/* コマンド用場所ON/OFF		*/
		public int CmfChkOnOff[] = new int[11];							/* コマンド用チェックON/OFF		*/
		public int CmfEtcOnOff[] = new int[11];							/* コマンド用情報ON/OFF		*/
		public int CmfMessSet[][] = new int[11][10];						/* コマンド用メッセージSet			*/
		public int Mess_Top_Pos[] = new int[30];					/* 自動処理用メッセージ番号			*/
		/*###################################################*/
		public int Mess_Top_Count[] = new int[30];					/* 予定メッセージテーブル			*/
		/**
		 * 30 x 4 = 120 values.
		 */
		public int Tsk_Top_Count[][] = new int[30][4];						/* テスク				*/
		public int Waite_Top_Pos;
		public int Tark_CharaHumNo[] = new int[10];
		/**
		 * 10 x 16 = 160 values.
		 */
		public int Tark_CharaHumMesTop[][] = new int[10][16];
		public int Tark_CharaHumTop[] = new int[10];
		/*###################################################*/
		public int Move_LocaNo[] = new int[16];
		public int MoveMessTop[] = new int[16];
		public int ChkMessTop[] = new int[16];
		public int EtcMessNo;
		public int EtcMessTop;
		public int TutMessTop;
		/*###################################################*/
		public int color_p;					/* フィルター	*/
		/*###################################################*/
		public int ScrollOffsetXY[] = new int[2];
		public int Buff_Now;						/* バッファー来ているか？	*/
		/*###################################################*/
		/* InfoＤＢ用データ	*/
		public int InfoKey_Sw[] = new int[4];	/* スイッチ		*/
		public int InfoProof_Sw[] = new int[4];	/* スイッチ		*/
		public int InfoChara_Sw[] = new int[3];	/* スイッチ		*/
		public int InfoKey_Lev[] = new int[50];			/* レベル		*/
		public int InfoProof_Lev[] = new int[50];		/* レベル		*/
		public int InfoChara_Lev[] = new int[5*8];		/* レベル		*/
		public int Set4Sel[] = new int[4];
		/*###################################################*/
		/*###################################################*/
		public int QuizMax;
		public int Quiz_Hint;
		public int MaxFlow;
		public int FlowPos;
		public int FlowSelect[][] = new int[12][2];	/* フローチャート用Yes/No管理	*/
		public int FlowOk[] = new int[12];	/* フローチャート用Yes/No管理	*/
		public int HandJisQ[] = new int[6];
		public int FlowFlg;
		public int FlowMode;
		public int HandCountMax;

		/*###################################################*/
		public int NextMode;						/* 次のモード / Fade用 	*/
		public int fade_speed;						/* フェード時速度		*/
													/*  0:黒					*/
													/*  1:バックログ用		*/
													/*  2:メニュー内			*/
		public int bgm_no;
		public int Bgm_vol_Set;
		public int loop_se_no;
		public int LoopSe_vol_Set;
		/**
		 * 2 x 18 = 36 values, the same shape as pltt.
		 */
		public int buff[][] = new int[2][18];
		public int pltt[][] = new int[2][18];
		public int wait_frm_bk;
		public int wait_frm;						/* クリック待ち		*/
		public int wait_time;						/* 指定時間		*/
		public int palette;							/* 黒-白フェード用	*/
		public int buff_x;
		public int buff_y;
		public int rubixy[][] = new int[8][2];
		/**
		 * 8 x 26 = 208 values, the largest single block in the record.
		 */
		public int rubiBuff[][] = new int[8][26];
		public int rubiMax[] = new int[8];
		public int rubiColor[] = new int[8];
		public int rubipos;
		public int rubimax;
		/**
		 * 2+5 = 7 entries.
		 */
		public int Mode[] = new int[2+5];
		public int CommandSelectFlg;
		public int WaitModeInit;
		public int WaitModeInitBack;
		public int NextWaitMode;
		public int WaitMode;
		public int MenuTalkMesSelect;
		public int Hum_Max;
		public int Hum_Select;
		public int Hum_Page;
		public int Hum_Select_back;
		public int MenuTalkSelect;
		public int MenuTalkSelectNo;
		public int InfoSetMax[] = new int[3];
		public int FadeSpeedBack;
		public int wait_time_Com;
		public int count_point[] = new int[7];
		public int EpisodeRank[] = new int[8];
		public int bg3_back;
		public int Logic_Flg_back;
		public int MenuTalkMode_back;
		public int Sound_Patch;
		public int char_file_no_spf[] = new int[2];
		public int ScrollOffsetXYMove[] = new int[2];
		public int Love_Flg_back;
		/**
		 * Each boolean is written as one byte by writeBoolean, and readBoolean treats any nonzero
		 * byte as true.
		 */
		public boolean bUseCLTCommnad;						//使用されるCLTコマンド
		public boolean bTextColorChange;					//カラーテキストとエピソードを超えるテキストを変える
		public boolean bTextColorKaeteiru;	
		public int Partner_Data;
		
		
		/**
		 * Shallow copy: arrays stay shared with the original until restart() swaps in new arrays
		 * on one side. clear() zeroes shared arrays in place, so it affects both copies.
		 */
		public TDataSet clone() {
			try {
				return (TDataSet)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new InternalError(e.toString());
			}
			
		}

		/**
		 * Resets the scene and script state, from FlgData onward, by assigning fresh arrays and
		 * zeros. The progress part is left as it is: checksum, tag, TotalTime, episode numbers,
		 * status, flag, MinigameFlg, the mini-game scores, KenteiFlg, InfoGetNewFlg, the Info*_Get
		 * and Info*_LevMax tables, renai_buff, Omoide_Flg, LovePoint and OutlineData. The new
		 * arrays must keep the declared sizes, because DataSave and DataLoad loop over each
		 * array's current length.
		 */
		public void restart() {
			SPF_Flg = 0;

			// New arrays are created here rather than zeroed in place, so a clone or any other
			// holder of the old arrays keeps the old contents.
			FlgData = new long[12];										/* 可変					*/
			ValueData = new int[15];	
			Dummy2 = new int[2];			/* 分割こなんアニメ用					*/
			VRam_Mode = new int[2];
			char_flg = 0;						/* キャラクタ表示フラグ	*/
			ConaKinFlg = 0;						/* キャラクタ表示フラグ	*/
			meswin_y = 0;
			meswin_y_back = 0;
			Bg3_File_No = new int[2];
			FileName = new int[2][3];	/* ファイル名　file_no , x , y	*/
			Menu_OnOff = 0;							/* メニューON/OFF		*/		
			MenuMode = 0;
			MessAuto = 0;							/* </M>(0)、</NM>(1)コマンド用		*/
			messAutoCount = 0;
			char_no = new int[2];
			char_anim_no = new int[2];
			animation_no_now = new int[2];
			char_file_no = new int[2];
			char_name = 0;						/* キャラ名漢字フラグ？	*/
			InfoSelectPos = new int[3];						/* カーソル位置			*/
			InfoSelectMode = 0;					/* カーソル位置			*/
			InfoSelectPage = new int[3];						/* カーソル位置			*/
			CharMoveSpeed = 0;					/* キャラ位置補正			*/
			InfoSetNo = new int[3];							/* 3Dモデル				*/

			//##############################################################//
			CmfHumOnOff = new int[11];					/* コマンド用人物ON/OFF			*/
			CmfMessOnOff = new int[11][10];				/* コマンド用メッセージON/OFF	*/
			CmfMoveOnOff = new int[11];					/* コマンド用場所ON/OFF			*/
			CmfChkOnOff = new int[11];					/* コマンド用チェックON/OFF		*/
			CmfEtcOnOff = new int[11];					/* コマンド用情報ON/OFF			*/
			CmfMessSet = new int[11][10];				/* コマンド用メッセージSet		*/
			Mess_Top_Pos = new int[30];			/* 自動処理用メッセージ番号		*/
			Mess_Top_Count = new int[30];			/* 予定メッセージテーブル		*/
			Tsk_Top_Count = new int[30][4];				/* テスク						*/
			Waite_Top_Pos = 0;
			Tark_CharaHumNo = new int[10];
			Tark_CharaHumMesTop = new int[10][16];
			Tark_CharaHumTop = new int[10];
			Move_LocaNo = new int[16];
			MoveMessTop = new int[16];
			ChkMessTop = new int[16];
			EtcMessNo = 0;
			EtcMessTop = 0;
			TutMessTop = 0;
			color_p = 0;
			ScrollOffsetXY = new int[2];
			Buff_Now = 0;
			InfoKey_Sw = new int[4];
			InfoProof_Sw = new int[4];
			InfoChara_Sw = new int[3];
			InfoKey_Lev = new int[50];
			InfoProof_Lev = new int[50];
			InfoChara_Lev = new int[5*8];
			Set4Sel = new int[4];
			//##############################################################//
			QuizMax = 0;
			Quiz_Hint = 0;

			MaxFlow = 0;
			FlowPos = 0;
			FlowSelect = new int[12][2];
			FlowOk = new int[12];					/* フローチャート用データ		*/
			HandJisQ = new int[6];
			FlowFlg = 0;
			FlowMode = 0;
			HandCountMax = 0;
			NextMode = 0;
			fade_speed = 0;
			bgm_no = 0;
			Bgm_vol_Set = 0;
			loop_se_no = 0;
			LoopSe_vol_Set = 0;
			buff = new int[2][18];			/* バックログ データ1			*/
			pltt = new int[2][18];
			wait_frm_bk = 0;
			wait_frm = 0;
			wait_time = 0;
			palette = 0;
			buff_x = 0;
			buff_y = 0;
			rubixy = new int[8][2];
			rubiBuff = new int[8][26];
			rubiMax = new int[8];
			rubiColor = new int[8];
			rubipos = 0;
			rubimax = 0;
			Mode = new int[2+5];
			CommandSelectFlg = 0;
			WaitModeInit = 0;
			WaitModeInitBack = 0;
			NextWaitMode = 0;
			WaitMode = 0;
			MenuTalkMesSelect = 0;
			Hum_Max = 0;
			Hum_Select = 0;
			Hum_Page = 0;
			Hum_Select_back = 0;
			MenuTalkSelect = 0;
			MenuTalkSelectNo = 0;
			InfoSetMax = new int[3];
			FadeSpeedBack = 0;
			wait_time_Com = 0;
			count_point = new int[7];
			EpisodeRank = new int[8];
			bg3_back = 0;
			Logic_Flg_back = 0;
			MenuTalkMode_back = 0;
			Sound_Patch = 0;
			char_file_no_spf = new int[2];
			ScrollOffsetXYMove = new int[2];
			Love_Flg_back = 0;
			bUseCLTCommnad = false;
			bTextColorChange = false;
			bTextColorKaeteiru = false;
			Partner_Data = 0;
		}

		/**
		 * Zeroes every field in place, including the progress part that restart keeps. The array
		 * objects stay the same, so every reference to them sees the zeros.
		 */
		public void clear() {
			int i;
			for (i = 0; i < checksum.length; i++) {checksum[i] = 0;}	/* チェックサム	*/
			for (i = 0; i < tag.length; i++) {tag[i] = 0;}			/* タグ		*/
			TotalTime = 0;
			episode_clear_no = 0;
			episode_no = 0;
			status = 0;
			flag = 0;
			MinigameFlg = 0;
			// The triple loop walks 1 x 5 x 3 entries in the same nesting order that saving and
			// loading use.
			for (i = 0; i < Mini12_HISCORE.length; i++) {
				for (int ii = 0; ii < Mini12_HISCORE[i].length; ii++) {
					for (int iii = 0; iii < Mini12_HISCORE[i][ii].length; iii++) {
						Mini12_HISCORE[i][ii][iii] = 0;
					}
				}
			}
			for (i = 0; i < Mini04_DATA.length; i++) {Mini04_DATA[i] = 0;}
			KenteiFlg = 0;
			for (i = 0; i < Mini03_HISCORE.length; i++) {Mini03_HISCORE[i] = 0;}
			Minigame_No = 0;
			Minigame_Level = 0;

			for (i = 0; i < InfoGetNewFlg.length; i++) {
				for (int ii = 0; ii < InfoGetNewFlg[i].length; ii++) {
					InfoGetNewFlg[i][ii] = 0;
				}
			}
			for (i = 0; i < InfoKey_Get.length; i++) {InfoKey_Get[i] = 0;}
			for (i = 0; i < InfoProof_Get.length; i++) {InfoProof_Get[i] = 0;}
			for (i = 0; i < InfoChara_Get.length; i++) {InfoChara_Get[i] = 0;}
			for (i = 0; i < InfoKey_LevMax.length; i++) {InfoKey_LevMax[i] = 0;}
			for (i = 0; i < InfoProof_LevMax.length; i++) {InfoProof_LevMax[i] = 0;}
			for (i = 0; i < InfoChara_LevMax.length; i++) {InfoChara_LevMax[i] = 0;}

			renai_buff = 0;

			for (i = 0; i < Omoide_Flg.length; i++) {Omoide_Flg[i] = 0;}				/* 恋愛フラグ		*/
			for (i = 0; i < LovePoint.length; i++) {LovePoint[i] = 0;}

			for (i = 0; i < OutlineData.length; i++) {OutlineData[i] = 0;}								/* ダミー		*/
			for (i = 0; i < FlgData.length; i++) {FlgData[i] = 0;}										/* 可変			*/
			SPF_Flg = 0;
			for (i = 0; i < ValueData.length; i++) {ValueData[i] = 0;}	
			for (i = 0; i < Dummy2.length; i++) {Dummy2[i] = 0;}			/* 分割こなんアニメ用					*/
			for (i = 0; i < VRam_Mode.length; i++) {VRam_Mode[i] = 0;}
			char_flg = 0;						/* キャラクタ表示フラグ	*/
			ConaKinFlg = 0;						/* キャラクタ表示フラグ	*/
			meswin_y = 0;
			meswin_y_back = 0;
			for (i = 0; i < Bg3_File_No.length; i++) {Bg3_File_No[i] = 0;}

			for (i = 0; i < FileName.length; i++) {
				for (int ii = 0; ii < FileName[i].length; ii++) {
					FileName[i][ii] = 0;
				}
			}	/* ファイル名　file_no , x , y	*/
			Menu_OnOff = 0;							/* メニューON/OFF		*/		
			MenuMode = 0;
			MessAuto = 0;							/* </M>、</NM>コマンド用		*/
			messAutoCount = 0;
			for (i = 0; i < char_no.length; i++) {char_no[i] = 0;}
			for (i = 0; i < char_anim_no.length; i++) {char_anim_no[i] = 0;}
			for (i = 0; i < animation_no_now.length; i++) {animation_no_now[i] = 0;}
			for (i = 0; i < char_file_no.length; i++) {char_file_no[i] = 0;}
			char_name = 0;						/* キャラ名漢字フラグ？	*/
			for (i = 0; i < InfoSelectPos.length; i++) {InfoSelectPos[i] = 0;}						/* カーソル位置			*/
			InfoSelectMode = 0;					/* カーソル位置			*/
			for (i = 0; i < InfoSelectPage.length; i++) {InfoSelectPage[i] = 0;}						/* カーソル位置			*/
			CharMoveSpeed = 0;					/* キャラ位置補正			*/
			for (i = 0; i < InfoSetNo.length; i++) {InfoSetNo[i] = 0;}							/* 3Dモデル				*/

			for (i = 0; i < CmfHumOnOff.length; i++) {CmfHumOnOff[i] = 0;}					/* コマンド用人物ON/OFF			*/
			//##############################################################//
			for (i = 0; i < CmfMessOnOff.length; i++) {
				for (int ii = 0; ii < CmfMessOnOff[i].length; ii++) {
					CmfMessOnOff[i][ii] = 0;
				}
			}				/* コマンド用メッセージON/OFF	*/
			for (i = 0; i < CmfMoveOnOff.length; i++) {CmfMoveOnOff[i] = 0;}					/* コマンド用場所ON/OFF			*/
			for (i = 0; i < CmfChkOnOff.length; i++) {CmfChkOnOff[i] = 0;}					/* コマンド用チェックON/OFF		*/
			for (i = 0; i < CmfEtcOnOff.length; i++) {CmfEtcOnOff[i] = 0;}					/* コマンド用情報ON/OFF			*/
			for (i = 0; i < CmfMessSet.length; i++) {
				for (int ii = 0; ii < CmfMessSet[i].length; ii++) {
					CmfMessSet[i][ii] = 0;
				}
			}				/* コマンド用メッセージSet		*/
			for (i = 0; i < Mess_Top_Pos.length; i++) {Mess_Top_Pos[i] = 0;}			/* 自動処理用メッセージ番号		*/
			for (i = 0; i < Mess_Top_Count.length; i++) {Mess_Top_Count[i] = 0;}			/* 予定メッセージテーブル		*/
			for (i = 0; i < Tsk_Top_Count.length; i++) {
				for (int ii = 0; ii < Tsk_Top_Count[i].length; ii++) {
					Tsk_Top_Count[i][ii] = 0;
				}
			}				/* テスク						*/
			Waite_Top_Pos = 0;
			for (i = 0; i < Tark_CharaHumNo.length; i++) {Tark_CharaHumNo[i] = 0;}

			for (i = 0; i < Tark_CharaHumMesTop.length; i++) {
				for (int ii = 0; ii < Tark_CharaHumMesTop[i].length; ii++) {
					Tark_CharaHumMesTop[i][ii] = 0;
				}
			}
			for (i = 0; i < Tark_CharaHumTop.length; i++) {Tark_CharaHumTop[i] = 0;}
			for (i = 0; i < Move_LocaNo.length; i++) {Move_LocaNo[i] = 0;}
			for (i = 0; i < MoveMessTop.length; i++) {MoveMessTop[i] = 0;}
			for (i = 0; i < ChkMessTop.length; i++) {ChkMessTop[i] = 0;}
			EtcMessNo = 0;
			EtcMessTop = 0;
			TutMessTop = 0;
			color_p = 0;					/* フィルター	*/
			for (i = 0; i < ScrollOffsetXY.length; i++) {ScrollOffsetXY[i] = 0;}
			Buff_Now = 0;		/* バッファーに来ているか？	*/
			//##############################################################//
			for (i = 0; i < InfoKey_Sw.length; i++) {InfoKey_Sw[i] = 0;}	/* スイッチ		*/
			for (i = 0; i < InfoProof_Sw.length; i++) {InfoProof_Sw[i] = 0;}	/* スイッチ		*/
			for (i = 0; i < InfoChara_Sw.length; i++) {InfoChara_Sw[i] = 0;}	/* スイッチ		*/
			for (i = 0; i < InfoKey_Lev.length; i++) {InfoKey_Lev[i] = 0;}			/* レベル		*/
			for (i = 0; i < InfoProof_Lev.length; i++) {InfoProof_Lev[i] = 0;}		/* レベル		*/
			for (i = 0; i < InfoChara_Lev.length; i++) {InfoChara_Lev[i] = 0;}		/* レベル		*/
			for (i = 0; i < Set4Sel.length; i++) {Set4Sel[i] = 0;}
			//##############################################################//
			QuizMax = 0;
			Quiz_Hint = 0;
			MaxFlow = 0;
			FlowPos = 0;
			for (i = 0; i < FlowSelect.length; i++) {
				for (int ii = 0; ii < FlowSelect[i].length; ii++) {
					FlowSelect[i][ii] = 0;
				}
			}	/* フローチャート用Yes/No管理	*/
			for (i = 0; i < FlowOk.length; i++) {FlowOk[i] = 0;}					/* フローチャート用データ		*/
			for (i = 0; i < HandJisQ.length; i++) {HandJisQ[i] = 0;}			/* ハンディ判読用 */
			FlowFlg = 0;
			FlowMode = 0;
			HandCountMax = 0;
			NextMode = 0;
			fade_speed = 0;
			bgm_no = 0;
			Bgm_vol_Set = 0;
			loop_se_no = 0;
			LoopSe_vol_Set = 0;
			for (i = 0; i < buff.length; i++) {
				for (int ii = 0; ii < buff[i].length; ii++) {
					buff[i][ii] = 0;/* バックログ データ1			*/
				}
			}
			for (i = 0; i < pltt.length; i++) {
				for (int ii = 0; ii < pltt[i].length; ii++) {
					pltt[i][ii] = 0;
				}
			}
			wait_frm_bk = 0;
			wait_frm = 0;
			wait_time = 0;
			palette = 0;
			buff_x = 0;
			buff_y = 0;
			for (i = 0; i < rubixy.length; i++) {
				for (int ii = 0; ii < rubixy[i].length; ii++) {
					rubixy[i][ii] = 0;
				}
			}
			for (i = 0; i < rubiBuff.length; i++) {
				for (int ii = 0; ii < rubiBuff[i].length; ii++) {
					rubiBuff[i][ii] = 0;
				}
			}
			for (i = 0; i < rubiMax.length; i++) {rubiMax[i] = 0;}
			for (i = 0; i < rubiColor.length; i++) {rubiColor[i] = 0;}
			rubipos = 0;
			rubimax = 0;
			for (i = 0; i < Mode.length; i++) {Mode[i] = 0;}
			CommandSelectFlg = 0;
			WaitModeInit = 0;
			WaitModeInitBack = 0;
			NextWaitMode = 0;
			WaitMode = 0;
			MenuTalkMesSelect = 0;
			Hum_Max = 0;
			Hum_Select = 0;
			Hum_Page = 0;
			Hum_Select_back = 0;
			MenuTalkSelect = 0;
			MenuTalkSelectNo = 0;
			for (i = 0; i < InfoSetMax.length; i++) {InfoSetMax[i] = 0;}
			FadeSpeedBack = 0;
			wait_time_Com = 0;

			for (i = 0; i < count_point.length; i++) {count_point[i] = 0;}
			for (i = 0; i < EpisodeRank.length; i++) {EpisodeRank[i] = 0;}
			bg3_back = 0;
			Logic_Flg_back = 0;
			MenuTalkMode_back = 0;
			Sound_Patch = 0;
			for (i = 0; i < char_file_no_spf.length; i++) {char_file_no_spf[i] = 0;}
			for (i = 0; i < ScrollOffsetXYMove.length; i++) {ScrollOffsetXYMove[i] = 0;}
			Love_Flg_back = 0;
			bUseCLTCommnad = false;
			bTextColorChange = false;
			bTextColorKaeteiru = false;
			Partner_Data = 0;
		}

		/**
		 * Writes the whole record in big-endian form. The (int) and (long) casts change nothing,
		 * because the fields already have those types. Each write has a matching read at the same
		 * position in DataLoad, and both loop over live array lengths, so an array replaced with a
		 * different size changes the record length. Only FileNotFoundException is caught; other
		 * IOExceptions reach BackupSave0.
		 */
		public void DataSave(FileOutputStream fos) throws IOException {
			DataOutputStream out = new DataOutputStream(fos);
			int i; 
			try {
				for (i = 0; i < checksum.length; i++) {out.writeInt((int)checksum[i]);}	/* チェックサム	*/
				for (i = 0; i < tag.length; i++) {out.writeInt((int)tag[i]);}			/* タグ		*/
				out.writeInt((int)TotalTime);
				out.writeInt((int)episode_clear_no);
				out.writeInt((int)episode_no);
				out.writeInt((int)status);
				out.writeInt((int)flag);
				out.writeInt((int)MinigameFlg);
				for (i = 0; i < Mini12_HISCORE.length; i++) {
					for (int ii = 0; ii < Mini12_HISCORE[i].length; ii++) {
						for (int iii = 0; iii < Mini12_HISCORE[i][ii].length; iii++) {
							out.writeInt((int)Mini12_HISCORE[i][ii][iii]);
						}
					}
				}
				for (i = 0; i < Mini04_DATA.length; i++) {out.writeInt((int)Mini04_DATA[i]);}
				// Eight bytes. DataLoad must call readLong at this same point, or every following
				// value shifts by four bytes.
				out.writeLong((long)KenteiFlg);
				for (i = 0; i < Mini03_HISCORE.length; i++) {out.writeInt((int)Mini03_HISCORE[i]);}
				out.writeInt((int)Minigame_No);
				out.writeInt((int)Minigame_Level);

				for (i = 0; i < InfoGetNewFlg.length; i++) {
					for (int ii = 0; ii < InfoGetNewFlg[i].length; ii++) {
						out.writeInt((int)InfoGetNewFlg[i][ii]);
					}
				}
				for (i = 0; i < InfoKey_Get.length; i++) {out.writeInt((int)InfoKey_Get[i]);}
				for (i = 0; i < InfoProof_Get.length; i++) {out.writeInt((int)InfoProof_Get[i]);}
				for (i = 0; i < InfoChara_Get.length; i++) {out.writeInt((int)InfoChara_Get[i]);}
				for (i = 0; i < InfoKey_LevMax.length; i++) {out.writeInt((int)InfoKey_LevMax[i]);}
				for (i = 0; i < InfoProof_LevMax.length; i++) {out.writeInt((int)InfoProof_LevMax[i]);}
				for (i = 0; i < InfoChara_LevMax.length; i++) {out.writeInt((int)InfoChara_LevMax[i]);}

				out.writeInt((int)renai_buff);

				for (i = 0; i < Omoide_Flg.length; i++) {out.writeInt((int)Omoide_Flg[i]);}				/* 恋愛フラグ		*/
				for (i = 0; i < LovePoint.length; i++) {out.writeInt((int)LovePoint[i]);}
				for (i = 0; i < OutlineData.length; i++) {out.writeInt((int)OutlineData[i]);}								/* ダミー		*/
				// Twelve 8-byte longs, 96 bytes in all, followed by SPF_Flg as one more long.
				for (i = 0; i < FlgData.length; i++) {out.writeLong((long)FlgData[i]);}										/* 可変			*/
				out.writeLong((long)SPF_Flg);
				for (i = 0; i < ValueData.length; i++) {out.writeInt((int)ValueData[i]);}	
				for (i = 0; i < Dummy2.length; i++) {out.writeInt((int)Dummy2[i]);}			/* 分割こなんアニメ用					*/
				for (i = 0; i < VRam_Mode.length; i++) {out.writeInt((int)VRam_Mode[i]);}
				out.writeInt((int)char_flg);						/* キャラクタ表示フラグ	*/
				out.writeInt((int)ConaKinFlg);						/* キャラクタ表示フラグ	*/
				out.writeInt((int)meswin_y);
				out.writeInt((int)meswin_y_back);
				for (i = 0; i < Bg3_File_No.length; i++) {out.writeInt((int)Bg3_File_No[i]);}

				for (i = 0; i < FileName.length; i++) {
					for (int ii = 0; ii < FileName[i].length; ii++) {
						out.writeInt((int)FileName[i][ii]);
					}
				}	/* ファイル名　file_no , x , y	*/
				out.writeInt((int)Menu_OnOff);							/* メニューON/OFF		*/		
				out.writeInt((int)MenuMode);
				out.writeInt((int)MessAuto);							/* </M>、</NM>コマンド用		*/
				out.writeInt((int)messAutoCount);						/* </M>、</NM>コマンド用		*/
				for (i = 0; i < char_no.length; i++) {out.writeInt((int)char_no[i]);}
				for (i = 0; i < char_anim_no.length; i++) {out.writeInt((int)char_anim_no[i]);}
				for (i = 0; i < animation_no_now.length; i++) {out.writeInt((int)animation_no_now[i]);}
				for (i = 0; i < char_file_no.length; i++) {out.writeInt((int)char_file_no[i]);}
				out.writeInt((int)char_name);						/* キャラ名漢字フラグ？	*/
				for (i = 0; i < InfoSelectPos.length; i++) {out.writeInt((int)InfoSelectPos[i]);}						/* カーソル位置			*/
				out.writeInt((int)InfoSelectMode);					/* カーソル位置			*/
				for (i = 0; i < InfoSelectPage.length; i++) {out.writeInt((int)InfoSelectPage[i]);}						/* カーソル位置			*/
				out.writeInt((int)CharMoveSpeed);					/* キャラ位置補正			*/
				for (i = 0; i < InfoSetNo.length; i++) {out.writeInt((int)InfoSetNo[i]);}							/* 3Dモデル				*/

				for (i = 0; i < CmfHumOnOff.length; i++) {out.writeInt((int)CmfHumOnOff[i]);}					/* コマンド用人物ON/OFF			*/
				//##############################################################//
				for (i = 0; i < CmfMessOnOff.length; i++) {
					for (int ii = 0; ii < CmfMessOnOff[i].length; ii++) {
						out.writeInt((int)CmfMessOnOff[i][ii]);
					}
				}				/* コマンド用メッセージON/OFF	*/
				for (i = 0; i < CmfMoveOnOff.length; i++) {out.writeInt((int)CmfMoveOnOff[i]);}					/* コマンド用場所ON/OFF			*/
				for (i = 0; i < CmfChkOnOff.length; i++) {out.writeInt((int)CmfChkOnOff[i]);}					/* コマンド用チェックON/OFF		*/
				for (i = 0; i < CmfEtcOnOff.length; i++) {out.writeInt((int)CmfEtcOnOff[i]);}					/* コマンド用情報ON/OFF			*/
				for (i = 0; i < CmfMessSet.length; i++) {
					for (int ii = 0; ii < CmfMessSet[i].length; ii++) {
						out.writeInt((int)CmfMessSet[i][ii]);
					}
				}				/* コマンド用メッセージSet		*/
				for (i = 0; i < Mess_Top_Pos.length; i++) {out.writeInt((int)Mess_Top_Pos[i]);}						/* 自動処理用メッセージ番号		*/
				for (i = 0; i < Mess_Top_Count.length; i++) {out.writeInt((int)Mess_Top_Count[i]);}			/* 予定メッセージテーブル		*/
				for (i = 0; i < Tsk_Top_Count.length; i++) {
					for (int ii = 0; ii < Tsk_Top_Count[i].length; ii++) {
						out.writeInt((int)Tsk_Top_Count[i][ii]);
					}
				}				/* テスク						*/
				out.writeInt((int)Waite_Top_Pos);
				for (i = 0; i < Tark_CharaHumNo.length; i++) {out.writeInt((int)Tark_CharaHumNo[i]);}

				for (i = 0; i < Tark_CharaHumMesTop.length; i++) {
					for (int ii = 0; ii < Tark_CharaHumMesTop[i].length; ii++) {
						out.writeInt((int)Tark_CharaHumMesTop[i][ii]);
					}
				}
				for (i = 0; i < Tark_CharaHumTop.length; i++) {out.writeInt((int)Tark_CharaHumTop[i]);}
				for (i = 0; i < Move_LocaNo.length; i++) {out.writeInt((int)Move_LocaNo[i]);}
				for (i = 0; i < MoveMessTop.length; i++) {out.writeInt((int)MoveMessTop[i]);}
				for (i = 0; i < ChkMessTop.length; i++) {out.writeInt((int)ChkMessTop[i]);}
				out.writeInt((int)EtcMessNo);
				out.writeInt((int)EtcMessTop);
				out.writeInt((int)TutMessTop);
				out.writeInt((int)color_p);					/* フィルター	*/
				for (i = 0; i < ScrollOffsetXY.length; i++) {out.writeInt((int)ScrollOffsetXY[i]);}
				out.writeInt((int)Buff_Now);		/* バッファーに来ているか？	*/
				//##############################################################//
				for (i = 0; i < InfoKey_Sw.length; i++) {out.writeInt((int)InfoKey_Sw[i]);}	/* スイッチ		*/
				for (i = 0; i < InfoProof_Sw.length; i++) {out.writeInt((int)InfoProof_Sw[i]);}	/* スイッチ		*/
				for (i = 0; i < InfoChara_Sw.length; i++) {out.writeInt((int)InfoChara_Sw[i]);}	/* スイッチ		*/
				for (i = 0; i < InfoKey_Lev.length; i++) {out.writeInt((int)InfoKey_Lev[i]);}			/* レベル		*/
				for (i = 0; i < InfoProof_Lev.length; i++) {out.writeInt((int)InfoProof_Lev[i]);}		/* レベル		*/
				for (i = 0; i < InfoChara_Lev.length; i++) {out.writeInt((int)InfoChara_Lev[i]);}		/* レベル		*/

				for (i = 0; i < Set4Sel.length; i++) {out.writeInt((int)Set4Sel[i]);}
				//##############################################################//
				out.writeInt((int)QuizMax);
				out.writeInt((int)Quiz_Hint);
				out.writeInt((int)MaxFlow);
				out.writeInt((int)FlowPos);

				for (i = 0; i < FlowSelect.length; i++) {
					for (int ii = 0; ii < FlowSelect[i].length; ii++) {
						out.writeInt((int)FlowSelect[i][ii]);
					}
				}	/* フローチャート用Yes/No管理	*/
				for (i = 0; i < FlowOk.length; i++) {out.writeInt((int)FlowOk[i]);}					/* フローチャート用データ		*/
				for (i = 0; i < HandJisQ.length; i++) {out.writeInt((int)HandJisQ[i]);}			/* ハンディ判読用 */
						
				out.writeInt((int)FlowFlg);
				out.writeInt((int)FlowMode);
				out.writeInt((int)HandCountMax);
				out.writeInt((int)NextMode);
				out.writeInt((int)fade_speed);
				out.writeInt((int)bgm_no);
				out.writeInt((int)Bgm_vol_Set);
				out.writeInt((int)loop_se_no);
				out.writeInt((int)LoopSe_vol_Set);

				for (i = 0; i < buff.length; i++) {
					for (int ii = 0; ii < buff[i].length; ii++) {
						out.writeInt((int)buff[i][ii]);/* バックログ データ1			*/
					}
				}
				for (i = 0; i < pltt.length; i++) {
					for (int ii = 0; ii < pltt[i].length; ii++) {
						out.writeInt((int)pltt[i][ii]);
					}
				}
				out.writeInt((int)wait_frm_bk);
				out.writeInt((int)wait_frm);
				out.writeInt((int)wait_time);
				out.writeInt((int)palette);
				out.writeInt((int)buff_x);
				out.writeInt((int)buff_y);

				for (i = 0; i < rubixy.length; i++) {
					for (int ii = 0; ii < rubixy[i].length; ii++) {
						out.writeInt((int)rubixy[i][ii]);
					}
				}
				for (i = 0; i < rubiBuff.length; i++) {
					for (int ii = 0; ii < rubiBuff[i].length; ii++) {
						out.writeInt((int)rubiBuff[i][ii]);
					}
				}
				for (i = 0; i < rubiMax.length; i++) {out.writeInt((int)rubiMax[i]);}
				for (i = 0; i < rubiColor.length; i++) {out.writeInt((int)rubiColor[i]);}
				out.writeInt((int)rubipos);
				out.writeInt((int)rubimax);
				for (i = 0; i < Mode.length; i++) {out.writeInt((int)Mode[i]);}
				out.writeInt((int)CommandSelectFlg);
				out.writeInt((int)WaitModeInit);
				out.writeInt((int)WaitModeInitBack);
				out.writeInt((int)NextWaitMode);
				out.writeInt((int)WaitMode);
				out.writeInt((int)MenuTalkMesSelect);
				out.writeInt((int)Hum_Max);
				out.writeInt((int)Hum_Select);
				out.writeInt((int)Hum_Page);
				out.writeInt((int)Hum_Select_back);
				out.writeInt((int)MenuTalkSelect);
				out.writeInt((int)MenuTalkSelectNo);
				for (i = 0; i < InfoSetMax.length; i++) {out.writeInt((int)InfoSetMax[i]);}
				out.writeInt((int)FadeSpeedBack);
				out.writeInt((int)wait_time_Com);
				for (i = 0; i < count_point.length; i++) {out.writeInt((int)count_point[i]);}
				for (i = 0; i < EpisodeRank.length; i++) {out.writeInt((int)EpisodeRank[i]);}
				out.writeInt((int)bg3_back);
				out.writeInt((int)Logic_Flg_back);
				out.writeInt((int)MenuTalkMode_back);
				out.writeInt((int)Sound_Patch);
				for (i = 0; i < char_file_no_spf.length; i++) {out.writeInt((int)char_file_no_spf[i]);}
				for (i = 0; i < ScrollOffsetXYMove.length; i++) {out.writeInt((int)ScrollOffsetXYMove[i]);}
				out.writeInt((int)Love_Flg_back);
				// writeBoolean stores one byte: 1 for true and 0 for false.
				out.writeBoolean(bUseCLTCommnad);						//使用されるCLTコマンド
				out.writeBoolean(bTextColorChange);					//カラーテキストとエピソードを超えるテキストを変える
				out.writeBoolean(bTextColorKaeteiru);
				out.writeInt((int)Partner_Data);
				// Also closes the FileOutputStream passed in.
				out.close();
			} catch (FileNotFoundException ex) {	
			}
		}

		/**
		 * Reads the record in exactly the order DataSave wrote it. All IOExceptions are caught, so
		 * a short file stops at the value that failed and leaves that field and all later ones
		 * with their previous contents, a mix of new and old state. BackupLoad0 still reports 0 in
		 * that case.
		 */
		public void DataLoad(FileInputStream fis) {
			DataInputStream in = new DataInputStream(fis);
			int i;
			try {
				for (i = 0; i < checksum.length; i++) {checksum[i] = in.readInt();}	/* チェックサム	*/
				for (i = 0; i < tag.length; i++) {tag[i] = in.readInt();}			/* タグ		*/
				TotalTime = in.readInt();
				episode_clear_no = in.readInt();
				episode_no = in.readInt();
				status = in.readInt();
				flag = in.readInt();
				MinigameFlg = in.readInt();
				for (i = 0; i < Mini12_HISCORE.length; i++) {
					for (int ii = 0; ii < Mini12_HISCORE[i].length; ii++) {
						for (int iii = 0; iii < Mini12_HISCORE[i][ii].length; iii++) {
							Mini12_HISCORE[i][ii][iii] = in.readInt();
						}
					}
				}
				for (i = 0; i < Mini04_DATA.length; i++) {Mini04_DATA[i] = in.readInt();}
				// readLong here mirrors the writeLong for KenteiFlg.
				KenteiFlg = in.readLong();
				for (i = 0; i < Mini03_HISCORE.length; i++) {Mini03_HISCORE[i] = in.readInt();}
				Minigame_No = in.readInt();
				Minigame_Level = in.readInt();

				for (i = 0; i < InfoGetNewFlg.length; i++) {
					for (int ii = 0; ii < InfoGetNewFlg[i].length; ii++) {
						InfoGetNewFlg[i][ii] = in.readInt();
					}
				}
				for (i = 0; i < InfoKey_Get.length; i++) {InfoKey_Get[i] = in.readInt();}
				for (i = 0; i < InfoProof_Get.length; i++) {InfoProof_Get[i] = in.readInt();}
				for (i = 0; i < InfoChara_Get.length; i++) {InfoChara_Get[i] = in.readInt();}
				for (i = 0; i < InfoKey_LevMax.length; i++) {InfoKey_LevMax[i] = in.readInt();}
				for (i = 0; i < InfoProof_LevMax.length; i++) {InfoProof_LevMax[i] = in.readInt();}
				for (i = 0; i < InfoChara_LevMax.length; i++) {InfoChara_LevMax[i] = in.readInt();}

				renai_buff = in.readInt();

				for (i = 0; i < Omoide_Flg.length; i++) {Omoide_Flg[i] = in.readInt();}				/* 恋愛フラグ		*/
				for (i = 0; i < LovePoint.length; i++) {LovePoint[i] = in.readInt();}						/* 恋愛ポイント */
				for (i = 0; i < OutlineData.length; i++) {OutlineData[i] = in.readInt();}										/* ダミー		*/
				// Twelve readLong calls, matching the twelve writeLong calls for FlgData.
				for (i = 0; i < FlgData.length; i++) {FlgData[i] = in.readLong();}										/* 可変			*/
				SPF_Flg = in.readLong();
				for (i = 0; i < ValueData.length; i++) {ValueData[i] = in.readInt();}	
				for (i = 0; i < Dummy2.length; i++) {Dummy2[i] = in.readInt();}			/* 分割こなんアニメ用					*/
				for (i = 0; i < VRam_Mode.length; i++) {VRam_Mode[i] = in.readInt();}
				char_flg = in.readInt();						/* キャラクタ表示フラグ	*/
				ConaKinFlg = in.readInt();						/* キャラクタ表示フラグ	*/
				meswin_y = in.readInt();
				meswin_y_back = in.readInt();
				for (i = 0; i < Bg3_File_No.length; i++) {Bg3_File_No[i] = in.readInt();}

				for (i = 0; i < FileName.length; i++) {
					for (int ii = 0; ii < FileName[i].length; ii++) {
						FileName[i][ii] = in.readInt();
					}
				}	/* ファイル名　file_no , x , y	*/
				Menu_OnOff = in.readInt();							/* メニューON/OFF		*/		
				MenuMode = in.readInt();
				MessAuto = in.readInt();							/* </M>、</NM>コマンド用		*/
				messAutoCount = in.readInt();						/* </M>、</NM>コマンド用		*/
				for (i = 0; i < char_no.length; i++) {char_no[i] = in.readInt();}
				for (i = 0; i < char_anim_no.length; i++) {char_anim_no[i] = in.readInt();}
				for (i = 0; i < animation_no_now.length; i++) {animation_no_now[i] = in.readInt();}
				for (i = 0; i < char_file_no.length; i++) {char_file_no[i] = in.readInt();}
				char_name = in.readInt();						/* キャラ名漢字フラグ？	*/
				for (i = 0; i < InfoSelectPos.length; i++) {InfoSelectPos[i] = in.readInt();}						/* カーソル位置			*/
				InfoSelectMode = in.readInt();					/* カーソル位置			*/
				for (i = 0; i < InfoSelectPage.length; i++) {InfoSelectPage[i] = in.readInt();}						/* カーソル位置			*/
				CharMoveSpeed = in.readInt();					/* キャラ位置補正			*/
				for (i = 0; i < InfoSetNo.length; i++) {InfoSetNo[i] = in.readInt();}							/* 3Dモデル				*/

				for (i = 0; i < CmfHumOnOff.length; i++) {CmfHumOnOff[i] = in.readInt();}					/* コマンド用人物ON/OFF			*/
				//##############################################################//
				for (i = 0; i < CmfMessOnOff.length; i++) {
					for (int ii = 0; ii < CmfMessOnOff[i].length; ii++) {
						CmfMessOnOff[i][ii] = in.readInt();
					}
				}				/* コマンド用メッセージON/OFF	*/
				for (i = 0; i < CmfMoveOnOff.length; i++) {CmfMoveOnOff[i] = in.readInt();}					/* コマンド用場所ON/OFF			*/
				for (i = 0; i < CmfChkOnOff.length; i++) {CmfChkOnOff[i] = in.readInt();}					/* コマンド用チェックON/OFF		*/
				for (i = 0; i < CmfEtcOnOff.length; i++) {CmfEtcOnOff[i] = in.readInt();}					/* コマンド用情報ON/OFF			*/
				for (i = 0; i < CmfMessSet.length; i++) {
					for (int ii = 0; ii < CmfMessSet[i].length; ii++) {
						CmfMessSet[i][ii] = in.readInt();
					}
				}				/* コマンド用メッセージSet		*/
				for (i = 0; i < Mess_Top_Pos.length; i++) {Mess_Top_Pos[i] = in.readInt();}						/* 自動処理用メッセージ番号		*/
				for (i = 0; i < Mess_Top_Count.length; i++) {Mess_Top_Count[i] = in.readInt();}			/* 予定メッセージテーブル		*/
				for (i = 0; i < Tsk_Top_Count.length; i++) {
					for (int ii = 0; ii < Tsk_Top_Count[i].length; ii++) {
						Tsk_Top_Count[i][ii] = in.readInt();
					}
				}				/* テスク						*/
				Waite_Top_Pos = in.readInt();
				for (i = 0; i < Tark_CharaHumNo.length; i++) {Tark_CharaHumNo[i] = in.readInt();}

				for (i = 0; i < Tark_CharaHumMesTop.length; i++) {
					for (int ii = 0; ii < Tark_CharaHumMesTop[i].length; ii++) {
						Tark_CharaHumMesTop[i][ii] = in.readInt();
					}
				}
				for (i = 0; i < Tark_CharaHumTop.length; i++) {Tark_CharaHumTop[i] = in.readInt();}
				for (i = 0; i < Move_LocaNo.length; i++) {Move_LocaNo[i] = in.readInt();}
				for (i = 0; i < MoveMessTop.length; i++) {MoveMessTop[i] = in.readInt();}
				for (i = 0; i < ChkMessTop.length; i++) {ChkMessTop[i] = in.readInt();}
				EtcMessNo = in.readInt();
				EtcMessTop = in.readInt();
				TutMessTop = in.readInt();
				color_p = in.readInt();					/* フィルター	*/
				for (i = 0; i < ScrollOffsetXY.length; i++) {ScrollOffsetXY[i] = in.readInt();}
				Buff_Now = in.readInt();		/* バッファーに来ているか？	*/
				//##############################################################//
				for (i = 0; i < InfoKey_Sw.length; i++) {InfoKey_Sw[i] = in.readInt();}	/* スイッチ		*/
				for (i = 0; i < InfoProof_Sw.length; i++) {InfoProof_Sw[i] = in.readInt();}	/* スイッチ		*/
				for (i = 0; i < InfoChara_Sw.length; i++) {InfoChara_Sw[i] = in.readInt();}	/* スイッチ		*/
				for (i = 0; i < InfoKey_Lev.length; i++) {InfoKey_Lev[i] = in.readInt();}			/* レベル		*/
				for (i = 0; i < InfoProof_Lev.length; i++) {InfoProof_Lev[i] = in.readInt();}		/* レベル		*/
				for (i = 0; i < InfoChara_Lev.length; i++) {InfoChara_Lev[i] = in.readInt();}		/* レベル		*/

				for (i = 0; i < Set4Sel.length; i++) {Set4Sel[i] = in.readInt();}
				//##############################################################//
				QuizMax = in.readInt();
				Quiz_Hint = in.readInt();
				MaxFlow = in.readInt();
				FlowPos = in.readInt();

				for (i = 0; i < FlowSelect.length; i++) {
					for (int ii = 0; ii < FlowSelect[i].length; ii++) {
						FlowSelect[i][ii] = in.readInt();
					}
				}	/* フローチャート用Yes/No管理	*/
				for (i = 0; i < FlowOk.length; i++) {FlowOk[i] = in.readInt();}					/* フローチャート用データ		*/
				for (i = 0; i < HandJisQ.length; i++) {HandJisQ[i] = in.readInt();}			/* ハンディ判読用 */
						
				FlowFlg = in.readInt();
				FlowMode = in.readInt();
				HandCountMax = in.readInt();
				NextMode = in.readInt();
				fade_speed = in.readInt();
				bgm_no = in.readInt();
				Bgm_vol_Set = in.readInt();
				loop_se_no = in.readInt();
				LoopSe_vol_Set = in.readInt();

				for (i = 0; i < buff.length; i++) {
					for (int ii = 0; ii < buff[i].length; ii++) {
						buff[i][ii] = in.readInt();/* バックログ データ1			*/
					}
				}
				for (i = 0; i < pltt.length; i++) {
					for (int ii = 0; ii < pltt[i].length; ii++) {
						pltt[i][ii] = in.readInt();
					}
				}
				wait_frm_bk = in.readInt();
				wait_frm = in.readInt();
				wait_time = in.readInt();
				palette = in.readInt();
				buff_x = in.readInt();
				buff_y = in.readInt();

				for (i = 0; i < rubixy.length; i++) {
					for (int ii = 0; ii < rubixy[i].length; ii++) {
						rubixy[i][ii] = in.readInt();
					}
				}
				for (i = 0; i < rubiBuff.length; i++) {
					for (int ii = 0; ii < rubiBuff[i].length; ii++) {
						rubiBuff[i][ii] = in.readInt();
					}
				}
				for (i = 0; i < rubiMax.length; i++) {rubiMax[i] = in.readInt();}
				for (i = 0; i < rubiColor.length; i++) {rubiColor[i] = in.readInt();}
				rubipos = in.readInt();
				rubimax = in.readInt();
				for (i = 0; i < Mode.length; i++) {Mode[i] = in.readInt();}
				CommandSelectFlg = in.readInt();
				WaitModeInit = in.readInt();
				WaitModeInitBack = in.readInt();
				NextWaitMode = in.readInt();
				WaitMode = in.readInt();
				MenuTalkMesSelect = in.readInt();
				Hum_Max = in.readInt();
				Hum_Select = in.readInt();
				Hum_Page = in.readInt();
				Hum_Select_back = in.readInt();
				MenuTalkSelect = in.readInt();
				MenuTalkSelectNo = in.readInt();
				for (i = 0; i < InfoSetMax.length; i++) {InfoSetMax[i] = in.readInt();}
				FadeSpeedBack = in.readInt();
				wait_time_Com = in.readInt();
				for (i = 0; i < count_point.length; i++) {count_point[i] = in.readInt();}
				for (i = 0; i < EpisodeRank.length; i++) {EpisodeRank[i] = in.readInt();}
				bg3_back = in.readInt();
				Logic_Flg_back = in.readInt();
				MenuTalkMode_back = in.readInt();
				Sound_Patch = in.readInt();
				for (i = 0; i < char_file_no_spf.length; i++) {char_file_no_spf[i] = in.readInt();}
				for (i = 0; i < ScrollOffsetXYMove.length; i++) {ScrollOffsetXYMove[i] = in.readInt();}
				Love_Flg_back = in.readInt();
				// Any nonzero byte reads back as true.
				bUseCLTCommnad = in.readBoolean();						//使用されるCLTコマンド
				bTextColorChange = in.readBoolean();					//カラーテキストとエピソードを超えるテキストを変える
				bTextColorKaeteiru = in.readBoolean();					
				Partner_Data = in.readInt();

				in.close();
			} catch (FileNotFoundException ex) {	
			} catch (IOException ex) {	
			}
		}
	}
	/**
	 * Container for the whole save state: one system record, three slot headers (one per save
	 * slot) and one TDataSet shared by all slots.
	 */
	public static class TBackup {
		public TSysSet SysSet = new TSysSet();
		public TDataSetHed DataSetHed[];
		public TDataSet DataSet;
		
		/**
		 * Allocates the header array but not its entries. They stay null until the enclosing
		 * backup constructor fills all three.
		 */
		TBackup() {
			DataSetHed = new TDataSetHed[3];
			DataSet = new TDataSet();
		}
	}
	/**
	 * An instance field, so it is initialized before the backup constructor body runs; that lets
	 * the constructor fill gBackup.DataSetHed.
	 */
	public TBackup gBackup = new TBackup();

	/**
	 * Four names, copied into SysSet.tag[0] to [3] by BackupInit; the last entry repeats the
	 * second.
	 */
	static final String TagName[] = {"dsconans","dsconan0","dsconan1","dsconan0"};
	public static void BackupTagSet(int No) {

	}

	public static final int _CheckSumWrite_ = 1;   /* 0:なし  1:あり */
	/**
	 * 8 * 1024 = 8192 bytes.
	 */
	public static final int BACKUP_BYTE = (8*1024);  /* バックアップバイト数 */

	/**
	 * Index constants for the twelve FlgData words, 0 to 11.
	 */
	public static final int BACKUP_FLGDATA_0 = 0;  /* 汎用フラグ0 */
	public static final int BACKUP_FLGDATA_1 = 1;  /* 汎用フラグ1 */
	public static final int BACKUP_FLGDATA_2 = 2;  /* 汎用フラグ2 */
	public static final int BACKUP_FLGDATA_3 = 3;  /* 汎用フラグ3 */
	public static final int BACKUP_FLGDATA_4 = 4;  /* 汎用フラグ4 */
	public static final int BACKUP_FLGDATA_5 = 5;  /* 汎用フラグ5 */
	public static final int BACKUP_FLGDATA_6 = 6;  /* 汎用フラグ6 */
	public static final int BACKUP_FLGDATA_7 = 7;  /* 汎用フラグ7 */
	public static final int BACKUP_FLGDATA_8 = 8;  /* 汎用フラグ8 */
	public static final int BACKUP_FLGDATA_9 = 9;  /* 汎用フラグ9 */
	public static final int BACKUP_FLGDATA_10 = 10; /* 汎用フラグ10 */
	public static final int BACKUP_FLGDATA_11 = 11; /* 汎用フラグ11 */

	/**
	 * Index constants 0 to 11. ValueData has 15 entries, so indexes 12 to 14 have no named
	 * constant here.
	 */
	public static final int BACKUP_VALDATA_0 = 0;   /* 汎用変数0 */
	public static final int BACKUP_VALDATA_1 = 1;   /* 汎用変数1 */
	public static final int BACKUP_VALDATA_2 = 2;   /* 汎用変数2 */
	public static final int BACKUP_VALDATA_3 = 3;   /* 汎用変数3 */
	public static final int BACKUP_VALDATA_4 = 4;   /* 汎用変数4 */
	public static final int BACKUP_VALDATA_5 = 5;   /* 汎用変数5 */
	public static final int BACKUP_VALDATA_6 = 6;   /* 汎用変数6 */
	public static final int BACKUP_VALDATA_7 = 7;   /* 汎用変数7 */
	public static final int BACKUP_VALDATA_8 = 8;   /* 汎用変数8 */
	public static final int BACKUP_VALDATA_9 = 9;   /* 汎用変数9 */
	public static final int BACKUP_VALDATA_10 = 10;  /* 汎用変数10 */
	public static final int BACKUP_VALDATA_11 = 11;  /* 汎用変数11 */


	/* iFlag */
	public static final int	BACKUP_FLG_GAME_START = (1<<0);  /* ゲームを立ち上げた時の処理 bit0_on */
	/**
	 * Together with the mask above, these are single bits with values 1, 2, 4, 8, 16 and 32 (bits
	 * 0 to 5), so they can be combined with | and tested with &.
	 */
	public static final int	BACKUP_FLG_GAME_END = (1<<1);  /* ＴＩＴＬＥより終了時の時の処理 bit1_on */
	public static final int	BACKUP_FLG_CONTNUE_DATA = (1<<2);  /* コンティニューデータの処理 bit2_on */
	public static final int	BACKUP_FLG_CONTNUE_NO_FADE = (1<<3);  /* コンティニューデータの処理 bit3_on */
	public static final int	BACKUP_FLG_CONAN_CLEAR = (1<<4);  /* ＣＬＥＡＲしたので処理 bit4_on */
	public static final int	BACKUP_FLG_KINDAICHI_CLEAR = (1<<5);  /* ＣＬＥＡＲしたので処理 bit5_on */


	/**
	 * Eight single-bit masks on bits 0 to 7, 0xFF together, so the whole set fits in one byte.
	 */
	public static final int	BACKUP_STATUS_RUBI_MODE = (1<<0);  /* ルビモードされている */
	public static final int	BACKUP_STATUS_SCRPT_STOP = (1<<1);
	public static final int	BACKUP_STATUS_RUBI_START = (1<<2);
	public static final int	BACKUP_STATUS_BG1_CHAR = (1<<3);  /* BG1にCharacter表示されている */
	public static final int	BACKUP_STATUS_BUTTON = (1<<4);  /* ボタンシステムがONになる */
	public static final int	BACKUP_STATUS_INFO_DEBUG = (1<<5);  /* DEBUGメニューからINFOをすべてON */
	public static final int	BACKUP_STATUS_CLEAR_STAGE = (1<<6);  /* クリアしたので。 */
	public static final int	BACKUP_STATUS_CHARA_TEXTSTOP = (1<<7);



	/**
	 * Mode numbers for BackupSave and BackupLoad. 0 is the system record; 1 to 3 are save slots
	 * that index DataSetHed and SaveOk at mode-1; the MINI modes are accepted but save or load
	 * nothing.
	 */
	public static final int	BACKUP_SAVE_SYSTEM = 0;  /* System */
	public static final int	BACKUP_SAVE_1 = 1;
	public static final int	BACKUP_SAVE_2 = 2;
	public static final int	BACKUP_SAVE_3 = 3;
	public static final int	BACKUP_SAVE_MINI1 = 4;
	public static final int	BACKUP_SAVE_MINI2 = 5;
	/**
	 * Has the same value, 5, as BACKUP_SAVE_MINI2, so the two modes cannot be told apart and take
	 * the same switch case.
	 */
	public static final int	BACKUP_SAVE_MINI3 = BACKUP_SAVE_MINI2;

	public static final int	CONAKIN_CHAR_MAX = 2;
	/**
	 * Same value as the 11-entry length of the Cmf arrays in TDataSet.
	 */
	public static final int	MOVE_SPOT_MAX = 11;

	/* FlgData 用 */
	public static final long	FLG_DATA_TANTEI_BATCH = (1L<<0);
	/**
	 * Long masks on bits 0 to 9, 20 and 25 to 31. Using 1L keeps FLG_DATA_MINI4_OK at +2147483648.
	 * An int 1<<31 would be -2147483648, and widened to long it would also set all 32 upper bits.
	 */
	public static final long	FLG_DATA_UD_FADE = (1L<<1);
	public static final long	FLG_DATA_CHAR_NEG = (1L<<2);
	public static final long	FLG_DATA_INFO_NEW = (1L<<3);
	public static final long	FLG_DATA_MINI_GAME = (1L<<4);
	public static final long	FLG_DATA_CLEAR_EPSOD = (1L<<5);
	public static final long	FLG_DATA_CHAR_FADE_BLACK = (1L<<6);
	public static final long	FLG_DATA_CHAR_VRAMSET1 = (1L<<7);
	public static final long	FLG_DATA_CONAKIN_ALL_BG = (1L<<8);
	public static final long	FLG_DATA_TUTORIAL = (1L<<9);
	public static final long	FLG_DATA_TARK_CHK = (1L<<20);
	public static final long	FLG_DATA_RELOAD = (1L<<25);
	public static final long	FLG_DATA_HEARF_COLOR = (1L<<26);
	public static final long	FLG_DATA_NO_INFO_NEW = (1L<<27);
	public static final long	FLG_DATA_MINI1_OK = (1L<<28);
	public static final long	FLG_DATA_MINI2_OK = (1L<<29);
	public static final long	FLG_DATA_MINI3_OK = (1L<<30);
	public static final long	FLG_DATA_MINI4_OK = (1L<<31);

	/**
	 * Int masks on bits 0 to 7.
	 */
	public static final int	FLG_DATA_OMOIDE_0 = (1<<0);
	public static final int	FLG_DATA_OMOIDE_1 = (1<<1);
	public static final int	FLG_DATA_OMOIDE_2 = (1<<2);
	public static final int	FLG_DATA_OMOIDE_3 = (1<<3);
	public static final int	FLG_DATA_OMOIDE_4 = (1<<4);
	public static final int	FLG_DATA_OMOIDE_5 = (1<<5);
	public static final int	FLG_DATA_OMOIDE_6 = (1<<6);
	public static final int	FLG_DATA_OMOIDE_7 = (1<<7);

	/**
	 * KENTEI_FLG_0 to _31 cover every bit of an int. KENTEI_FLG_31 is the int sign bit, with the
	 * value -2147483648.
	 */
	public static final int	KENTEI_FLG_0 = (1<<0);
	public static final int	KENTEI_FLG_1 = (1<<1);
	public static final int	KENTEI_FLG_2 = (1<<2);
	public static final int	KENTEI_FLG_3 = (1<<3);
	public static final int	KENTEI_FLG_4 = (1<<4);
	public static final int	KENTEI_FLG_5 = (1<<5);
	public static final int	KENTEI_FLG_6 = (1<<6);
	public static final int	KENTEI_FLG_7 = (1<<7);
	public static final int	KENTEI_FLG_8 = (1<<8);
	public static final int	KENTEI_FLG_9 = (1<<9);
	public static final int	KENTEI_FLG_10 = (1<<10);
	public static final int	KENTEI_FLG_11 = (1<<11);
	public static final int	KENTEI_FLG_12 = (1<<12);
	public static final int	KENTEI_FLG_13 = (1<<13);
	public static final int	KENTEI_FLG_14 = (1<<14);
	public static final int	KENTEI_FLG_15 = (1<<15);
	public static final int	KENTEI_FLG_16 = (1<<16);
	public static final int	KENTEI_FLG_17 = (1<<17);
	public static final int	KENTEI_FLG_18 = (1<<18);
	public static final int	KENTEI_FLG_19 = (1<<19);
	public static final int	KENTEI_FLG_20 = (1<<20);
	public static final int	KENTEI_FLG_21 = (1<<21);
	public static final int	KENTEI_FLG_22 = (1<<22);
	public static final int	KENTEI_FLG_23 = (1<<23);
	public static final int	KENTEI_FLG_24 = (1<<24);
	public static final int	KENTEI_FLG_25 = (1<<25);
	public static final int	KENTEI_FLG_26 = (1<<26);
	public static final int	KENTEI_FLG_27 = (1<<27);
	public static final int	KENTEI_FLG_28 = (1<<28);
	public static final int	KENTEI_FLG_29 = (1<<29);
	public static final int	KENTEI_FLG_30 = (1<<30);
	public static final int	KENTEI_FLG_31 = (1<<31);
	/**
	 * From here the values start again at bit 0, so KENTEI_FLG_32 to _49 equal KENTEI_FLG_0 to _17
	 * one for one.
	 */
	public static final int	KENTEI_FLG_32 = (1<<0);
	public static final int	KENTEI_FLG_33 = (1<<1);
	public static final int	KENTEI_FLG_34 = (1<<2);
	public static final int	KENTEI_FLG_35 = (1<<3);
	public static final int	KENTEI_FLG_36 = (1<<4);
	public static final int	KENTEI_FLG_37 = (1<<5);
	public static final int	KENTEI_FLG_38 = (1<<6);
	public static final int	KENTEI_FLG_39 = (1<<7);
	public static final int	KENTEI_FLG_40 = (1<<8);
	public static final int	KENTEI_FLG_41 = (1<<9);
	public static final int	KENTEI_FLG_42 = (1<<10);
	public static final int	KENTEI_FLG_43 = (1<<11);
	public static final int	KENTEI_FLG_44 = (1<<12);
	public static final int	KENTEI_FLG_45 = (1<<13);
	public static final int	KENTEI_FLG_46 = (1<<14);
	public static final int	KENTEI_FLG_47 = (1<<15);
	public static final int	KENTEI_FLG_48 = (1<<16);
	public static final int	KENTEI_FLG_49 = (1<<17);

	/* SPF_Flg 用 */
	public static final long	SPF_FLG_WINDOW = (1L<<0);
	/**
	 * Long masks. Those above bit 31, from SPF_FLG_RENAI4S at bit 33 on, need the 1L form: an int
	 * shift uses only the low five bits of its distance, so int 1<<33 would give 1<<1 = 2.
	 */
	public static final long	SPF_FLG_VOICE = (1L<<1);
	public static final long	SPF_FLG_NAME = (1L<<2);
	public static final long	SPF_FLG_BGNAME = (1L<<3);
	public static final long	SPF_FLG_CONAKIN = (1L<<4);
	public static final long	SPF_FLG_CM_MODE = (1L<<5);
	public static final long	SPF_FLG_4SELECT = (1L<<6);
	public static final long	SPF_FLG_SYOUGEN = (1L<<7);
	public static final long	SPF_FLG_3DCHK = (1L<<8);
	public static final long	SPF_FLG_FLOW_STOP = (1L<<9);
	public static final long	SPF_FLG_FLOW_CHART = (1L<<10);
	public static final long	SPF_FLG_INFO_MIX = (1L<<11);
	public static final long	SPF_FLG_INFO_POINT = (1L<<12);
	public static final long	SPF_FLG_SKETCH = (1L<<13);
	public static final long	SPF_FLG_HANDWRIT = (1L<<14);
	public static final long	SPF_FLG_VIB_CHAR_A = (1L<<15);
	public static final long	SPF_FLG_VIB_CHAR_B = (1L<<16);
	public static final long	SPF_FLG_VIB_BG = (1L<<17);
	public static final long	SPF_FLG_VIB_WIN = (1L<<18);
	/**
	 * Equals 32768 + 65536 + 131072 + 262144, the four VIB masks on bits 15 to 18 combined.
	 */
	public static final long	SPF_FLG_VIB_ALL = 491520L;
	public static final long	SPF_FLG_CHR_FLASH = (1L<<19);
	public static final long	SPF_FLG_BG_FALSH = (1L<<20);
	public static final long	SPF_FLG_BG_MOSAIC = (1L<<21);
	public static final long	SPF_FLG_2SELECT = (1L<<22);
	public static final long	SPF_FLG_RESULT = (1L<<23);
	public static final long	SPF_FLG_OPENING = (1L<<24);
	public static final long	SPF_FLG_LOGIC_POINT = (1L<<25);
	public static final long	SPF_FLG_SAVE = (1L<<27);
	public static final long	SPF_FLG_AUTOFLOW = (1L<<28);
	public static final long	SPF_FLG_RENAI4S = (1L<<33);
	public static final long	SPF_FLG_LOVE_POINT = (1L<<34);
	public static final long	SPF_FLG_PARTNER_SEL = (1L<<35);
	public static final long	SPF_FLG_YOUGISHA = (1L<<36);
	public static final long	SPF_FLG_NAZASHI = (1L<<37);
	public static final long	SPF_FLG_AGATHA = (1L<<38);
	public static final long	SPF_FADE_USE_MODE = 146028920768L;
	public static final long	SPF_SAVE_OK_MODE = 180388659168L;



	/**
	 * Passes mode to BackupSave0 and returns its result unchanged: 0 on success, 1 if any file
	 * write threw.
	 */
	public static byte BackupSave(int mode) {
		byte ret = BackupSave0(mode);
		return ret;
	}

	/**
	 * Picks a file-name prefix from the mode, then writes the matching records to the app's
	 * private files with MODE_PRIVATE, which replaces any existing file. For slot 2, for example,
	 * offset is 20, the header goes to "20h.txt" and the TDataSet to "20.txt"; the system record
	 * goes to "0.txt". Mode values outside 0 to 5 match no case, write nothing and return 0.
	 */
	public static byte BackupSave0(int mode) {
		int offset = 0;
		byte iRet = 0;

		// The MINI modes and unknown modes leave offset at 0. They never reach a file call, so
		// they cannot touch the system file.
		switch(mode){
		case BACKUP_SAVE_SYSTEM:
			offset = 0;
			break;
		case BACKUP_SAVE_1:
			offset = 10;
			break;
		case BACKUP_SAVE_2:
			offset = 20;
			break;
		case BACKUP_SAVE_3:
			offset = 30;
			break;
		}
		// The second switch does the file work. It has more cases than the first, because it also
		// takes in the MINI modes.
		switch(mode){
		case BACKUP_SAVE_SYSTEM:

			try {
				// Opening with MODE_PRIVATE truncates any previous 0.txt before DataSave writes
				// into it.
				FileOutputStream fos = ConanActivity.getIns().openFileOutput(offset + ".txt", Context.MODE_PRIVATE);
				getInsBackup().SysSet.DataSave(fos);
				// DataSave has already closed this stream through its wrapper; a second close on a
				// FileOutputStream does nothing.
				fos.close();
			} catch (FileNotFoundException ex) {	
				// Either kind of failure only sets the return code; the exception itself goes no
				// further.
				iRet = 1;
			} catch (IOException ex) {	
				iRet = 1;
			}
			break;
		// Accepted but does nothing, and returns 0.
		case BACKUP_SAVE_MINI1:
		case BACKUP_SAVE_MINI2:
			break;
		case BACKUP_SAVE_1:
		case BACKUP_SAVE_2:
		case BACKUP_SAVE_3:
			// Header and body are written in separate try blocks, so a failed header write still
			// lets the body be written. iRet ends at 1 if either write failed.
			try {
				FileOutputStream fos = ConanActivity.getIns().openFileOutput(offset + "h.txt", Context.MODE_PRIVATE);
				// mode-1 maps slots 1 to 3 onto header indexes 0 to 2.
				getInsBackup().DataSetHed[mode-1].DataSave(fos);
				fos.close();
			} catch (FileNotFoundException ex) {	
				iRet = 1;
			} catch (IOException ex) {	
				iRet = 1;
			}

			try {
				FileOutputStream fos = ConanActivity.getIns().openFileOutput(offset + ".txt", Context.MODE_PRIVATE);
				// All three slots save the one shared DataSet, so this writes whatever play state
				// is in memory right now.
				getInsBackup().DataSet.DataSave(fos);
				fos.close();
			} catch (FileNotFoundException ex) {	
				iRet = 1;
			} catch (IOException ex) {	
				iRet = 1;
			}
			// Records the result in memory only. SaveOk reaches disk the next time SysSet is saved
			// with BACKUP_SAVE_SYSTEM.
			getInsBackup().SysSet.SaveOk[mode-1] = (iRet == 0) ? 1 : 0;
			break;
		}
		return iRet;
	}

	/**
	 * Passes mode to BackupLoad0 and returns its result: 0 when the existence check passed, 1
	 * otherwise.
	 */
	public static byte BackupLoad(int mode) {
		byte ret = BackupLoad0(mode);
		return ret;
	}

	/**
	 * Tests only whether the file offset + ".txt" can be opened, then reads the records into the
	 * shared objects. The return value reflects that test alone, so a missing header file or a
	 * read error inside DataLoad still gives 0. For the MINI modes and unknown modes offset stays
	 * 0, so the result is 0 exactly when 0.txt exists, even though nothing is loaded.
	 */
	public static byte BackupLoad0(int mode) {
		int offset = 0;

		switch(mode){
		case BACKUP_SAVE_SYSTEM:
			offset = 0;
			break;
		case BACKUP_SAVE_1:
			offset = 10;
			break;
		case BACKUP_SAVE_2:
			offset = 20;
			break;
		case BACKUP_SAVE_3:
			offset = 30;
			break;
		}
		// Starts as failure; only a successful open below sets it to 0.
		byte iRet = 1;


		/* ファイルの有無を確認 */
		try {
			// Opens and closes right away as an existence test; the file is opened again for the
			// actual read.
			FileInputStream fis = ConanActivity.getIns().openFileInput(offset + ".txt");
			fis.close();
			iRet = 0;				
		} catch (FileNotFoundException ex) {}
		catch (IOException ex) {}
		

		if (iRet == 0) {
			switch(mode){
			case BACKUP_SAVE_SYSTEM:
				try {
					FileInputStream fis = ConanActivity.getIns().openFileInput(offset + ".txt");
					// DataLoad closes the stream through its wrapper, so this close is a second
					// one and does nothing.
					getInsBackup().SysSet.DataLoad(fis);
					fis.close();
				} catch (FileNotFoundException ex) {	
				} catch (IOException ex) {	
				}
				break;
			case BACKUP_SAVE_MINI1:
			case BACKUP_SAVE_MINI2:
				break;
			case BACKUP_SAVE_1:
			case BACKUP_SAVE_2:
			case BACKUP_SAVE_3:
				try {
					// The header file is not checked above. If "10h.txt" is missing for slot 1,
					// the FileNotFoundException is caught and the header keeps its previous
					// values.
					FileInputStream fis = ConanActivity.getIns().openFileInput(offset + "h.txt");
					getInsBackup().DataSetHed[mode-1].DataLoad(fis);
					fis.close();
				} catch (FileNotFoundException ex) {	
				} catch (IOException ex) {	
				}

				try {
					FileInputStream fis = ConanActivity.getIns().openFileInput(offset + ".txt");
					// Loads into the one DataSet shared by all slots, replacing the play state
					// left by whichever slot was used before.
					getInsBackup().DataSet.DataLoad(fis);
					fis.close();
				} catch (FileNotFoundException ex) {	
				} catch (IOException ex) {	
				}

				break;
			}
		}
		return iRet;
	}



	/**
	 * Both entries are set to 65535 by the constructor when instace is created, as are those of
	 * yougisyaLoadId and oldSplTexIds.
	 */
	public static int[] yougisyaTexId = new int[2];         /* テクスチャーID上画面*/
	public static int[] yougisyaLoadId = new int[2];        /* 読み込み済みID 上画面*/

	public static int[] oldSplTexIds = new int[2];

	/**
	 * Both name arrays start with null entries, which the constructor sets again explicitly.
	 */
	public static String[] oldGlTexName = new String[2];
	public static String[] oldGlTexNameMiyaburi = new String[2];


	public static int[] hitBGColor = new int[6];



	/**
	 * Created during class initialization, after the static arrays above, because static
	 * initializers run in textual order. The constructor writes into those arrays, so moving this
	 * line above them would make it write into null arrays.
	 */
	private static backup instace = new backup();

	/**
	 * Fills the static texture bookkeeping arrays with 65535 and null, then creates the three
	 * TDataSetHed entries that TBackup's constructor left null. Building another backup object
	 * would reset those static arrays again.
	 */
	backup() {
		for (int i=0;i<2;i++) {
			oldGlTexName[i] = null;
			oldGlTexNameMiyaburi[i] = null;
			oldSplTexIds[i] = 65535;
			yougisyaTexId[i] = 65535;
			yougisyaLoadId[i] = 65535;
		}

		for (int i=0;i<3;i++) {
			gBackup.DataSetHed[i] = new TDataSetHed();
		}
	}
	/**
	 * Every static method reaches the shared state through here, so all callers see the same
	 * TBackup.
	 */
	public static TBackup getInsBackup() {return instace.gBackup;}

	/**
	 * Copies the four TagName strings into SysSet.tag[0] to [3]. The loop is bounded by
	 * TagName.length rather than tag.length, so entries 4 to 7 are left as they are.
	 */
	public static void BackupInit() {
		for (int i=0;i<TagName.length;i++) {getInsBackup().SysSet.tag[i] = TagName[i];}
	}
	/**
	 * ID 0 does nothing. ID 1 to 3 zeroes header ID-1 and the shared DataSet, which clears the
	 * in-memory play state for every slot, not only that one; files on disk are not touched. Any
	 * other nonzero ID throws ArrayIndexOutOfBoundsException at DataSetHed[ID-1].
	 */
	public static void BackupInit_Player(int ID) {
		TBackup pBackup;

		pBackup = getInsBackup();
		if (ID != 0) {
			pBackup.DataSetHed[ID-1].clear();
			pBackup.DataSet.clear();
		}
	}

	public static int BackupCheckSum(byte[] pData,int Size,int bFlag){
		int iRet = 0;
		return iRet;
	}


}
