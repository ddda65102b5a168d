package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.file.file;
import game.conan.kernel.font;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_fontword_sub {
	private static episode_fontword_sub ins = new episode_fontword_sub();
	public static episode_fontword_sub getIns() {
		return ins;
	}

	public static int[] InfoLevelMask={0xFC,0xF3,0xCF,0x3F};

	/** フレーム制御時の背景表示制御フラグ */
	boolean FLOW_COMP_USE_SCRIPT_BGD=true;

	//本処理結果の自動セーブフラグ
	boolean autoSaved=false;

	// 「（」の判定
	public static boolean sub_checkKakko() {
		return getIns().sub_checkKakko0();
	}
	boolean sub_checkKakko0() {
		font.TFont gFont = font.getIns().tfont;
		backup.TBackup gBackup=backup.getInsBackup();
		return 0x81==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)
				&& 0x69==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
	}
	// 「）」の判定
	public static boolean sub_checkKakkoToji() {
		return getIns().sub_checkKakkoToji0();
	}
	boolean sub_checkKakkoToji0() {
		font.TFont gFont = font.getIns().tfont;
		backup.TBackup gBackup=backup.getInsBackup();
		return 0x81==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)
				&& 0x6a==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
	}
	public static void FontDataReset(int Mode) {
		getIns().FontDataReset0(Mode);
	}
	/*ファイルバッファ読みこみ
	Mode = 0 : ファイル読みこみ（新規/再読込み）
	Mode != 0 : 現在のバッファ位置からの開始
	*/
	void FontDataReset0(int Mode) {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess=system_mess.getIns().gSystemMess;
		backup.TBackup gBackup=backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA peData=PE_DATA.getIns();

		//チャプター変更フラグ判定
		if((gBackup.DataSet.FileName[1][1]==0 && gBackup.DataSet.FileName[1][2]==0)
			|| (gBackup.DataSet.FileName[1][0]==9 && gBackup.DataSet.FileName[1][1]==0 && gBackup.DataSet.FileName[1][2]==2)) {
			if(Mode==0) {
				peData.rootView.chageChapter=false;
				peData.rootView.buyedNextChapter=false;
				peData.rootView.conanNextStep=0;
				peData.rootView.conanSubStep=0;
				peData.rootView.chageChapter=false;
				peData.rootView.buyedNextChapter=false;
				peData.rootView.conanNextStep=0;
				peData.rootView.conanSubStep=0;

				sound.SoundInitEpisode(gBackup.DataSet.FileName[1][0]);
				// 行頭フラグ
				gBackup.DataSet.ValueData[ 9 ]=0;
				// フレーム制御フラグの 行頭処理フラグ(bit6)
				if((gBackup.DataSet.status & 0x40)>0){
					gBackup.DataSet.status^=0x40;
				}
				// フレーム制御情報のリセット
				gBackup.DataSet.ValueData[ 7 ]=100;
				gBackup.DataSet.ValueData[ 8 ]=100;
				gBackup.DataSet.ValueData[ 12 ]=0;
				gBackup.DataSet.ValueData[ 13 ]=0;
				//解除情報のリセット
				if(gBackup.SysSet.Episod[0]==0){

					for(int i=0;i<gBackup.SysSet.Episod.length;i++){
						gBackup.SysSet.Episod[i]=0;
					}
					gBackup.SysSet.Episod[0]=0x0101;
				}
				peData.rootView.conanSubStep=0;
				int nextChapter=(gBackup.DataSet.FileName[1][0]);
				//次話チェック
				peData.rootView.chageChapter=true;
				if(nextChapter==0 || nextChapter==7){
					peData.rootView.buyedNextChapter=true;
					peData.rootView.chageChapter=false;

				}else{
					if(gBackup.SysSet.Episod[nextChapter-1]==0 && gBackup.SysSet.Episod[6]==0){
						peData.rootView.buyedNextChapter=false;
					}else{
						peData.rootView.buyedNextChapter=true;
						peData.rootView.chageChapter=false;
					}
				}
				nextChapter=(gBackup.DataSet.FileName[1][0]);
			}
		}

		//ファイルロード.
		if(pEpisode.pMain_Data[0]!=null){
			if(pEpisode.pMain_Data[0].data!=null){
				PE_Util.OS_FREE(pEpisode.pMain_Data[0]);
			}
		}
		//チャプタファイル変更.
		String sPath="e"+gBackup.DataSet.FileName[1][0];

		if(gBackup.DataSet.FileName[1][1]>=100){
			sPath+="_"+gBackup.DataSet.FileName[1][1];
		}else if(gBackup.DataSet.FileName[1][1]>=10){
			sPath+="_0"+gBackup.DataSet.FileName[1][1];
		}else{
			sPath+="_00"+gBackup.DataSet.FileName[1][1];
		}
		if(gBackup.DataSet.FileName[1][2]>=10){
			sPath+="_"+gBackup.DataSet.FileName[1][2];
		}else{
			sPath+="_0"+gBackup.DataSet.FileName[1][2];
		}
		sPath+=".zzz";
		gBackup.DataSet.FileName[0][0]=gBackup.DataSet.FileName[1][0];
		gBackup.DataSet.FileName[0][1]=gBackup.DataSet.FileName[1][1];
		gBackup.DataSet.FileName[0][2]=gBackup.DataSet.FileName[1][2];
		gBackup.DataSet.episode_no=gBackup.DataSet.FileName[0][0];

		pEpisode.pMain_Data[0] = file.FileLoadWorkSet(sPath);

		gFont.pBuff=pEpisode.pMain_Data[0];

		//バッファポインタチェンジ
		if(Mode==0) {
			gBackup.DataSet.Buff_Now=0;
			if((gBackup.DataSet.FileName[0][0]==7 && gBackup.DataSet.FileName[0][1]==0   && gBackup.DataSet.FileName[0][2]==0 ) ||
				(gBackup.DataSet.FileName[0][0]==7 && gBackup.DataSet.FileName[0][1]==1   && gBackup.DataSet.FileName[0][2]==0 ) ){
				// エンディングシーン　バナー表示
				gSystemMess.Outline_Req_Set=1;
				pEpisode.epilogue_flag=1;
			}

		}else {
			gBackup.DataSet.Buff_Now=(gBackup.DataSet.Buff_Now);
		}
		if(gBackup.DataSet.episode_clear_no<gBackup.DataSet.FileName[0][0]) {
			gBackup.DataSet.episode_clear_no=gBackup.DataSet.FileName[0][0];
		}
		//画像と音声の配列外し.
		for(int nn=0;nn<2;nn++){
			backup.yougisyaTexId[nn]=65535;
			backup.yougisyaLoadId[nn]=65535;
			backup.oldGlTexNameMiyaburi[nn]=null;
			backup.oldGlTexName[nn]=null;
			backup.oldSplTexIds[nn]=65535;
		}
		peData.rootView.glResetReq();
		System.gc();

	}
	public static void E_FontWordSub() {
		getIns().E_FontWordSub0();
	}
}
