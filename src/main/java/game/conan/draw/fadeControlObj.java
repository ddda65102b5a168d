/*
 * Keeps a fixed table of up to 50 ambient colour registrations and later pushes those colours onto
 * matching resources. Each registration holds a buffer address, a second address (ptlAdr), an ar
 * value and an RGBA colour. Callers empty the table with flash, add entries with either regAmb
 * overload, and then call bindAmb. bindAmb walks the resource manager's list and copies each
 * entry's colour into every resource whose addresses match. TFadeData is a plain holder for a work
 * buffer, its byte size and a load-done flag.
 */
package game.conan.draw;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class fadeControlObj {
	public static class TFadeData {
		public pjs.ADRDATA	pWorkData = null;	//ポインタ バッファ用
		public int	workSize = 0;						//バイト数  バッファ用
		public boolean isVRAMLoad = false;				//バッファBMT にVRAM設定が終わったフラグ

		TFadeData() {
		}

		public void clear(){
		}
	}


    public static class TAmbData {
        public static final int AMB_MAX = 50;

		//シングルトン
		private static TAmbData ins = new TAmbData();

		public static TAmbData getIns() {
			return ins;
        }

        public int regCount;
		public pjs.ADRDATA[] buffAdr;
		public pjs.ADRDATA[] ptlAdr;
		public float[][] ambColor;
		public int[] ar;

        TAmbData() {
			regCount = 0;
			// new生成
			ambColor = new float[AMB_MAX][4];
			buffAdr = new pjs.ADRDATA[AMB_MAX];
			ptlAdr = new pjs.ADRDATA[AMB_MAX];
			ar = new int[AMB_MAX];
			// Every slot gets its own ADRDATA up front, so regAmb fills an existing object with
			// init instead of allocating.
			for (int i = 0; i < AMB_MAX; i++) {
				buffAdr[i] = new pjs.ADRDATA(0);
				ptlAdr[i] = new pjs.ADRDATA(0);
        }
    }


		public static void flash() {
			TAmbData ambData = TAmbData.getIns();
			ambData.regCount = 0;
			// Only regCount and the address payloads are cleared; old ambColor and ar values stay
			// until the slot is registered again.
			for (int i = 0; i < AMB_MAX; i++) {
				ambData.buffAdr[i].data = null;
				ambData.ptlAdr[i].data = null;
			}
	}


		public static void regAmb(pjs.ADRDATA _buffAdr, pjs.ADRDATA _ptlAdr, float[] ambColor) {
			TAmbData ambData = getIns();
			// On overflow the entry is dropped after logging, so the 51st registration in a cycle
			// has no effect.
			if (ambData.regCount >= AMB_MAX) {
				PE_Util.PLog_e("Fade", "アンビエント設定オーバー　どっかで登録しすぎ");
				return;
			}
			ambData.buffAdr[ambData.regCount].init(_buffAdr);
			ambData.ptlAdr[ambData.regCount].init(_ptlAdr);
			ambData.ambColor[ambData.regCount][0] = ambColor[0];
			ambData.ambColor[ambData.regCount][1] = ambColor[1];
			ambData.ambColor[ambData.regCount][2] = ambColor[2];
			ambData.ambColor[ambData.regCount][3] = ambColor[3];
			// This overload always stores ar as 2.
			ambData.ar[ambData.regCount] = 2; // RB
			ambData.regCount++;
		}


		public static void regAmb(pjs.ADRDATA _buffAdr, pjs.ADRDATA _ptlAdr, int ar,
				float[] ambColor) {
			// A zero or negative ar registers nothing and logs nothing.
			if (ar > 0) {
				TAmbData ambData = getIns();
				if (ambData.regCount >= AMB_MAX) {
					PE_Util.PLog_e("Fade", "アンビエント設定オーバー　どっかで登録しすぎ");
					return;
				}
				ambData.buffAdr[ambData.regCount].init(_buffAdr);
				ambData.ptlAdr[ambData.regCount].init(_ptlAdr);
				ambData.ambColor[ambData.regCount][0] = ambColor[0];
				ambData.ambColor[ambData.regCount][1] = ambColor[1];
				ambData.ambColor[ambData.regCount][2] = ambColor[2];
				ambData.ambColor[ambData.regCount][3] = ambColor[3];
				ambData.ar[ambData.regCount] = ar; // RB
				ambData.regCount++;
			}
        }

		public static void bindAmb() {
			TAmbData ambData = getIns();
			boolean ret;
			
			for (int i = 0; i < ambData.regCount; i++) {
				PE_ResMgr restmp = PE_ResMgr.getIns();
				// Cost is regCount times the list length. A resource matched by several entries
				// keeps the colour of the last matching entry, because later entries overwrite it.
				for (PE_ResMgr.PE_ResObj chkData = restmp.mStData; chkData != null; chkData = chkData
						.next()) {
					ret = chkData.isSameDataBuffAdr(ambData.buffAdr[i]);
					if( ret ) {
					    // The colour is copied only when both the buffer address and the second
					    // address match; the second check also uses this entry's ar.
					    ret = chkData.isSameDataPtlAdr(ambData.ptlAdr[i], ambData.ar[i]);
					    if( ret ){
                                chkData.ambColor[0] = ambData.ambColor[i][0];
                                chkData.ambColor[1] = ambData.ambColor[i][1];
                                chkData.ambColor[2] = ambData.ambColor[i][2];
                                chkData.ambColor[3] = ambData.ambColor[i][3];
					    }
					}
				}
			}

        }
    }
}
