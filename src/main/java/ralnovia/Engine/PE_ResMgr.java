/*
 * Keeps the draw list for a two-view renderer as a singleton: a doubly linked chain of PE_ResObj
 * entries, each holding a texture ID, UV rectangle, position, size, priority, alpha and a mode bit
 * set. Drawing calls either reuse a matching entry through isSameDataExBuffAdr or take a free one
 * from getNewList, and they leave the entry in mTempData so the addInfo calls can adjust it.
 * sortPriority orders the chain by priority and sub-priority. closeExamination then clears the use
 * and view bits of non-font entries and resets expired ones before the next round of
 * registrations. Ten font slots collect glyph bytes per source table, and whole-view fades are
 * tracked per view in flag and colour arrays.
 */
package ralnovia.Engine;

import game.conan.draw.fadeControlObj;

import java.util.Arrays;

//レンダリング時に最低必要なデータ
public class PE_ResMgr {
	/**
	 * Mode 0 marks an entry as free; getNewList, refresh and closeExamination treat mode RESNOP or
	 * priority PRIORITY_END as free.
	 */
	public static final int RESNOP = 0x00;

	/**
	 * Mode bit carried only by entries made in setDataFont; closeExamination leaves such entries
	 * alone and resetFont resets them.
	 */
	public static final int RESFONT = 0x10000;

	/**
	 * Mode bits above the view nibble; setDataImage sets RESCREATED. RESDEL is also the bound
	 * isSameDataBuffAdr1 compares returned texture IDs against, so only IDs below 512 count as
	 * hits.
	 */
	public static final int RESCREATED = 0x0100;
	public static final int RESDEL = 0x0200;

	/**
	 * Bit 0 of mMode is set when an entry is registered for drawing; delete requests skip entries
	 * that have it, and isSameDataExBuffAdr shallow-copies such an entry instead of moving it.
	 */
	public static final int RES_USE = 0x01;
	public static final int RES_UNUSE = 0x00;

	/**
	 * mFadeState values: each *_ED equals its *_ST shifted left by four, which is how controlFade
	 * turns a pending start into an end: 0x10 << 4 = 0x100 and 0x20 << 4 = 0x200. RES_FADEREQ
	 * marks a start not yet applied.
	 */
	public static final int RES_FADEIN_ST = 0x20;
	public static final int RES_FADEIN_ED = 0x0200;
	public static final int RES_FADEOUT_ST = 0x10;
	public static final int RES_FADEOUT_ED = 0x0100;
	/**
	 * A non-font entry with mCount at or above 60 is reset by closeExamination; reset,
	 * shallowCopy, setRect, setUvAnimeImageId and the Dbg registrations set this value, while the
	 * instance setDataImage and a lookup hit set 0.
	 */
	public static final int RES_LIFF = 0x3c;
	public static final int RES_FADEREQ = 0x1000;
	public static final int RES_FADENONE = 0x00;

	/**
	 * isAll argument values for the delete requests; any nonzero value deletes every match, zero
	 * only the first.
	 */
	public static final int RES_DELETE_ONE = 0x00;
	public static final int RES_DELETE_ALL = 0x01;

	/**
	 * ColorMode values for _setAllFadeInit: 0 writes RGB 1, 1, 1 and any other value writes 0, 0,
	 * 0.
	 */
	public static final int RES_FADECOLOR_WHITE = 0x00;
	public static final int RES_FADECOLOR_BLACK = 0x01;

	/**
	 * View bits of mMode, equal to TARGET_VIEWMAIN and TARGET_VIEWSUB moved into bits 4 to 7 by
	 * the targetView << 4 in each registration; TARGET_VIEWALL (3) sets both.
	 */
	public static final int VIEW_MAIN = (0x01 << 4);
	public static final int VIEW_SUB = (0x02 << 4);

	/**
	 * targetView arguments; the fade arrays map TARGET_VIEWMAIN to slot 0 and every other value,
	 * TARGET_VIEWALL included, to slot 1.
	 */
	public static final int TARGET_VIEWMAIN = 0x01;
	public static final int TARGET_VIEWSUB = 0x02;
	public static final int TARGET_VIEWALL = 0x03;
	public static final int TARGET_VIEWNUM = 0x03;

	public static final int SCALE_NON = 0x1000;
	/**
	 * setDataImage tests scaleMode against these same bit values: 0x01 sets mHoseiFlg and 0x10
	 * sets mPosScaleFlg.
	 */
	public static final int SCALE_SENTER_ON = 0x01;

	public static final int SCALE_POS_ON = 0x10;
	public static final int SCALE_SIZE_ON = 0x0100;

	/**
	 * PRIORITY_OFFSET is added to every main-view entry, so with caller priorities below 0x4000
	 * all main-view entries sort after sub-view ones; sortPriority also uses it to choose the tie
	 * order. PRIORITY_END is the initial priority and marks free entries.
	 */
	public static final int PRIORITY_OFFSET = 0x4000;
	public static final int PRIORITY_END = 0xffff;

	/**
	 * Created eagerly; the constructor runs when the class loads and fills all ten font slots
	 * before the chain is built.
	 */
	private static PE_ResMgr peResMgr = new PE_ResMgr();

	public static PE_ResMgr getIns() {
		return peResMgr;
	}

	/**
	 * Every slot must be non-null because _regFontAdr, _ctrlFontData and the font delete methods
	 * read slot fields without a null check.
	 */
	PE_ResMgr() {
		for (int ii = 0; ii < 10; ii++) {
			fontDatas[ii] = new pjs.Pfontdata();
		}

		initList();
	}

	public void release() {
	}

	/**
	 * One draw-list node: chain links, the three source addresses and index used to find it again,
	 * texture ID and UV rectangle, placement, priority, alpha and the mode bit set (low nibble
	 * use, bits 4 to 7 view, RESCREATED, RESFONT).
	 */
	public static class PE_ResObj {
		////描画時に必要なデータ
		public PE_ResObj mNextData = null;
		public PE_ResObj mPreData = null;

		/**
		 * Together with mIndex these addresses form the reuse key; setRect and setUvAnimeImageId
		 * set all three to null, so while they are null address lookups and delete requests pass
		 * the entry over.
		 */
		public pjs.ADRDATA mBuffAdr = null;	////レンダリングに必要なデータのアドレス
		public pjs.ADRDATA mPltAdr = null;////レンダリングに必要なパレットのアドレス
		public pjs.ADRDATA mTblAdr = null;	////レンダリングに必要なデータのデータ数

		/**
		 * Cleared when getNewList hands out a reused entry and by reset.
		 */
		public float[] ambColor = new float[4];

		public int mIndex = -1;

		public int mX;
		public int mY;

		////////
		//VRAM用
		public int mPriority = PRIORITY_END;

		//同一優先度は生成順
		public int mSubPriority = PRIORITY_END;

		/**
		 * 0xffff means no texture; it is also what isSameDataBuffAdr returns on a miss.
		 */
		public int mTextureID = 0xffff;

		/**
		 * setRect stores the rectangle colour in mS, mS1 and mT instead of texture coordinates.
		 */
		public float mS;
		public float mT;//SQRTテクスチャ座標

		public float mS1;
		public float mT1;

		public int mFadeState = RES_FADENONE;

		/**
		 * Registrations write 31 here instead of the caller's alpha while a whole-view fade is
		 * active and mCoerceSepAlpha is off.
		 */
		public int mAlpha;
		public int mSizeX;
		public int mSizeY;

		public int mMode = RESNOP;
		public boolean mHoseiFlg = false;

		public boolean mPosScaleFlg;

		public boolean mScaleFlg = false;

		public boolean mAutoFlg = true;

		public boolean mImgRotMode;

		/**
		 * True when the entry draws a texture it does not own; reset then does not ask rootView to
		 * delete that texture.
		 */
		public boolean mShallowFlg = false;

		//////////////
		//描画消去用
		public int mCount = 0;

		public int mCenterX = 0;
		public int mCenterY = 0;

		public int mRot = 0;
		public float mScale = 1.0f;

		/**
		 * Returns the entry to the free state that getNewList and refresh look for (mode RESNOP,
		 * priority PRIORITY_END) and sets mCount to RES_LIFF. An owned texture is queued for
		 * deletion first, so mTextureID must still hold its ID at that point; the buffer and
		 * palette address objects are cleared in place, or created if null.
		 */
		public void reset() {
			if (!mShallowFlg) {////デリートリクエスト
				PE_DATA pData = PE_DATA.getIns();
				pData.rootView.reqDeleteTexure(mTextureID);
			}
			if (mBuffAdr != null) {
				mBuffAdr.claer();
			} else {
				mBuffAdr = new pjs.ADRDATA(0);
			}

			if (mPltAdr != null) {
				mPltAdr.claer();
			} else {
				mPltAdr = new pjs.ADRDATA(0);
			}

			if (mPltAdr != null) {
				mPltAdr.claer();
			} else {
				mPltAdr = new pjs.ADRDATA(0);
			}
			mHoseiFlg = false;
			mScaleFlg = false;
			mAutoFlg = true;
			mShallowFlg = false;

			mPriority = PRIORITY_END;
			mIndex = -1;
			mCount = RES_LIFF;
			mMode = RESNOP;
			mFadeState = RES_FADENONE;
			mTextureID = 0xffff;
			mImgRotMode = false;

			Arrays.fill(ambColor,0);

		}

		public void release() {
		}

		/**
		 * Reacts only when TblAdr is the very same object as mTblAdr. req 1 or 3 arms a fade-out
		 * start with RES_FADEREQ; other odd values change nothing. An even req completes a pending
		 * fade: state 0x1010 becomes (0x1010 & 0xf0) << 4 = 0x100, RES_FADEOUT_ED.
		 */
		public void controlFade(pjs.ADRDATA TblAdr, int req) {
			if (TblAdr == this.mTblAdr) {
				if ((req & 0x01) > 0) {
					switch(req) {
					case 0:////リクエスト
					{
						mFadeState = RES_FADEIN_ST | RES_FADEREQ;
					}
					break;
					case 1:
					{
						mFadeState = RES_FADEOUT_ST | RES_FADEREQ;
					}
					break;

					case 2:////リクエスト
					{
						mFadeState = RES_FADEIN_ST | RES_FADEREQ;
					}
					break;
					case 3:
					{
						mFadeState = RES_FADEOUT_ST | RES_FADEREQ;
					}
					break;
					}
				} else {
					// The RES_FADEREQ test lets the shift happen once per request, and the 0xf0
					// mask drops the request bit while shifting.
					if ((mFadeState & RES_FADEREQ) > 0) {
						mFadeState = (mFadeState & 0xf0) << 4;
					}

					// A finished fade-out zeroes alpha and clears bits 0 to 3, removing RES_USE,
					// so delete requests can then reset this entry.
					if ((mFadeState & RES_FADEOUT_ED) > 0) {
						mAlpha = 0;
						mMode &= (~0x0f);
					}
				}
			}
		}

		/**
		 * Copies texture ID, UV and source size from the image, and fills this entry's own address
		 * objects from the three given ones with init, creating them when null. scaleMode -1 means
		 * automatic scaling and clears the correction flags; any other value only sets flags and
		 * never clears them. mCount 0 keeps closeExamination from resetting the entry.
		 */
		public void setDataImage(PE_Util.TexuterData orgImage, pjs.ADRDATA Adr0,
								 pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index) {
			this.mTextureID = orgImage.texID;

			this.mS = orgImage.s;
			this.mT = orgImage.t;
			this.mS1 = orgImage.s1;
			this.mT1 = orgImage.t1;

			this.mSizeX = orgImage.orgSizeX;
			this.mSizeY = orgImage.orgSizeY;

			int sMode = orgImage.scaleMode;

			if (-1 != sMode) {
				if ((sMode & 0x01) > 0) {
					mHoseiFlg = true;
				}

				//スケール補正
				if ((sMode & 0x10) > 0) {
					mPosScaleFlg = true;
				}

				mAutoFlg = false;
			} else {
				mAutoFlg = true;

				////調整
				mHoseiFlg = false;
				mScaleFlg = false;
				mPosScaleFlg = false;
			}

			if (mBuffAdr == null) {
				this.mBuffAdr = new pjs.ADRDATA(0);
			}
			if (mPltAdr == null) {
				this.mPltAdr = new pjs.ADRDATA(0);
			}
			if (mTblAdr == null) {
				this.mTblAdr = new pjs.ADRDATA(0);
			}
			this.mBuffAdr.init(Adr0);
			this.mPltAdr.init(Adr1);
			this.mTblAdr.init(Adr2);

			this.mIndex = index;
			this.mMode = RESCREATED;

			//ここをガバガバにしない
			this.mCount = 0;

			// A zero width becomes 256; a zero height is kept.
			if (this.mSizeX == 0) {
				this.mSizeX = 256;
			}
		};


		/**
		 * Matches when all three addresses are non-null and equal the given ones and the index
		 * matches. A hit zeroes mCount, which keeps the entry through closeExamination, and
		 * returns the texture ID; a miss returns 0xffff.
		 */
		public int isSameDataBuffAdr(pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index) {
			int ret = 0xffff;
			if ((mBuffAdr != null) && (mPltAdr != null) && (mTblAdr != null) &&
					(mBuffAdr.equals(Adr0)) && (mPltAdr.equals(Adr1)) && (mTblAdr.equals(Adr2)) && (mIndex == index)) {
				this.mCount = 0;
				ret = this.mTextureID;
			}
			return ret;
		}

		/**
		 * Resets the entry and returns true only when Adr0 and mBuffAdr are non-null and equal and
		 * RES_USE is clear, so an entry registered for drawing survives the request.
		 */
		public boolean deleteReqestBuffAdr(pjs.ADRDATA Adr0) {
			boolean ret = true;
			if ((Adr0 != null) && (mBuffAdr != null)) {
				if ((mBuffAdr.equals(Adr0)) && ((this.mMode & 0x01) != 0x01)) {
					reset();
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}

			return ret;
		}

		/**
		 * Same rule as deleteReqestBuffAdr, keyed on mTblAdr.
		 */
		public boolean deleteReqestTblAdr(pjs.ADRDATA Adr0) {
			boolean ret = true;
			if ((Adr0 != null) && (mTblAdr != null)) {
				if (mTblAdr.equals(Adr0) && ((this.mMode & 0x01) != 0x01)) {
					reset();
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}
			return ret;
		}

		public boolean deleteReqestTblAdr(pjs.ADRDATA Adr0, int area) {
			boolean ret = true;
			if ((Adr0 != null) && (mTblAdr != null)) {
				if ((mTblAdr.equals(Adr0)) && ((this.mMode & 0x01) != 0x01)) {
					reset();
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}

			return ret;
		}

		/**
		 * Same rule, keyed on mPltAdr.
		 */
		public boolean deleteReqestPtlAdr(pjs.ADRDATA Adr0, int area) {
			boolean ret = false;
			if ((mPltAdr != null) && (mPltAdr.equals(Adr0)) && ((this.mMode & 0x01) != 0x01)) {
				reset();
				ret = true;
			}
			return ret;
		}

		public boolean isSameDataPtlAdr(pjs.ADRDATA Adr0) {
			return ((mPltAdr != null) && (mPltAdr.equals(Adr0)));
		}

		/**
		 * Range test on the palette: true when both data references are null, or when their data
		 * hash codes match and this palette's ofs + rp lies in [Adr0.ofs + Adr0.rp, that + ar).
		 * With Adr0 at ofs 16, rp 0 and ar 4, a palette at 16 to 19 matches and one at 20 does
		 * not; ar of 0 or less never matches on that path.
		 */
		public boolean isSameDataPtlAdr(pjs.ADRDATA Adr0, int ar) {
			boolean ret = false;
			if ((mPltAdr != null) && (Adr0 != null)) {
				if ((Adr0.data == null) && (mPltAdr.data == null)) {
					ret = true;
				} else if ((Adr0.data != null) && (mPltAdr.data != null)) {
					int ah = mPltAdr.data.hashCode();
					int bh = Adr0.data.hashCode();

					if (ah == bh) {
						if ((mPltAdr.ofs + mPltAdr.rp >= Adr0.ofs + Adr0.rp) && (mPltAdr.ofs + mPltAdr.rp < Adr0.ofs + Adr0.rp + ar)) {
							ret = true;
						}
					}
				}
			}
			return ret;
		}

		public boolean isSameDataBuffAdr(pjs.ADRDATA Adr0) {
			return ((mBuffAdr != null) && (mBuffAdr.equals(Adr0)));
		}

		public boolean deleteReqestPtlAdr(pjs.ADRDATA Adr0) {
			boolean ret = false;
			if ((mPltAdr != null) && (mPltAdr.equals(Adr0)) && ((this.mMode & 0x01) != 0x01)) {
				reset();
				ret = true;
			}
			return ret;
		}

		/**
		 * Scales both coordinates by 1.25 and truncates toward zero, so (10, -3) becomes (12, -3).
		 */
		public void setX(int x, int y) {
			mX = (int) (x * 1.25f);
			mY = (int) (y * 1.25f);
		}

		public PE_ResObj next() {
			return mNextData;
		}

		public void setNext(PE_ResObj data) {
			mNextData = data;
		}

		/**
		 * Turns dest into a second draw of this entry's texture: addresses are filled into dest's
		 * own objects with init, and UV, size, index, scale and correction flags are copied. dest
		 * is marked shallow, so its reset leaves the texture to this entry, and its mCount is
		 * RES_LIFF, so the next closeExamination resets it. Position, priority, mode and alpha are
		 * left to the caller.
		 */
		public void shallowCopy(PE_ResObj dest) {
			if (dest.mBuffAdr == null){
				dest.mBuffAdr = new pjs.ADRDATA(0);
			}
			dest.mBuffAdr.init(mBuffAdr);

			if (dest.mPltAdr == null){
				dest.mPltAdr = new pjs.ADRDATA(0);
			}
			dest.mPltAdr.init(mPltAdr);

			if (dest.mTblAdr == null){
				dest.mTblAdr = new pjs.ADRDATA(0);
			}
			dest.mTblAdr.init(mTblAdr);

			dest.mTextureID = this.mTextureID;

			dest.mS = this.mS;
			dest.mT = this.mT;
			dest.mS1 = this.mS1;
			dest.mT1 = this.mT1;

			dest.mIndex = this.mIndex;

			dest.mSizeX = this.mSizeX;
			dest.mSizeY = this.mSizeY;

			dest.mHoseiFlg = this.mHoseiFlg;
			dest.mScaleFlg = this.mScaleFlg;
			dest.mAutoFlg = this.mAutoFlg;

			dest.mScale = this.mScale;
			dest.mPosScaleFlg = this.mPosScaleFlg;

			dest.mShallowFlg = true;

			dest.mCount = RES_LIFF;
		}
	}


	/**
	 * Head and tail of the chain; every walk starts at mStData and follows mNextData until null.
	 */
	public PE_ResObj mStData = null;
	public PE_ResObj mEdData = null;

	/**
	 * Last entry registered or reused by a drawing call, or null; the addInfo calls and the
	 * ten-argument setRect modify it.
	 */
	public PE_ResObj mTempData = null;

	public boolean mIsReqDel = false;

	//FONT
	public pjs.Pfontdata [] fontDatas = new pjs.Pfontdata[10];
	/**
	 * Slot picked by the last successful _regFontAdr, or -1 after a failed one or resetDelay;
	 * setDelayFont writes to this slot.
	 */
	public static int nowSetIndex = -1;

	//フェード
	public float mFadeColor[][] = new float[4][4];//色

	/**
	 * Active and pending whole-view fade flags per view slot: 0 for the main view, 1 for any other
	 * target.
	 */
	public boolean mIsAllFade[] = new boolean[3];
	public boolean mIsAllFadeReq[] = new boolean[3];

	public boolean mAllScale = false;

	/**
	 * While set, registrations replace their targetView with mTargetMode.
	 */
	public boolean mCoerceTargetFlg = false;
	public int mTargetMode = 0;

	/**
	 * While set, the caller's alpha is kept during a whole-view fade and setRect registers its
	 * rectangle.
	 */
	public boolean mCoerceSepAlpha = false;

	//RenderStopFlg
	public boolean mRenderMainFlg = false;
	public boolean mRenderSubFlg = false;

	public int mRegFontNum = 0;

	public int mRegDataNum = 0;
	public int mViewDataNum = 0;
	public int mEmptyDataNum = 0;

	/**
	 * sortPriority resets this and mUseVramSize to 0; the static getters report them.
	 */
	public int mSortExecCount = 0;

	public int mUseVramSize = 0;

	/**
	 * Builds a chain of three blank entries: head, middle and tail. All three start with
	 * PRIORITY_END and RESNOP, so getNewList hands them out like any other free entry, the head
	 * first.
	 */
	public void initList() {
		PE_ResObj dummyData = new PE_ResObj();

		this.mStData = new PE_ResObj();
		this.mEdData = new PE_ResObj();

		this.mStData.mNextData = dummyData;
		this.mEdData.mPreData = dummyData;
		dummyData.mNextData = this.mEdData;
		dummyData.mPreData = this.mStData;

		this.mEdData.mNextData = null;
		this.mStData.mPreData = null;
	}

	public static int regCount() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mRegDataNum;
	}

	public static int regFontNum() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mRegFontNum;
	}

	public static int regViewCount() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mViewDataNum;
	}

	public static int getEmptyNum() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mEmptyDataNum;
	}

	public static int getUseVramSize() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mUseVramSize;
	}

	public static int getSortCount() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		return pRes.mSortExecCount;
	}

	/**
	 * Appends after the current tail and makes the entry the new tail; mEdData must be non-null.
	 */
	public void addList(PE_ResObj insertData) {
		this.mEdData.mNextData = insertData;
		insertData.mNextData = null;
		insertData.mPreData = this.mEdData;
		this.mEdData = insertData;
	}

	/**
	 * First-fit reuse: returns the first entry from the head whose priority is PRIORITY_END or
	 * whose mode is RESNOP, clearing only its ambient colour, and appends a fresh entry only when
	 * none is free. A reused entry keeps its other old fields, so callers must set every field
	 * they depend on.
	 */
	public PE_ResObj getNewList() {
		PE_ResObj chkData = PE_ResMgr.getIns().mStData;
		while(chkData != null){
			if ((PRIORITY_END == chkData.mPriority) || (RESNOP == chkData.mMode)) {
				chkData.ambColor[0] = 0.0f;
				chkData.ambColor[1] = 0.0f;
				chkData.ambColor[2] = 0.0f;
				chkData.ambColor[3] = 0.0f;
				return chkData;
			}
			chkData = chkData.mNextData;
		}

		PE_ResObj newData = new PE_ResObj();
		addList(newData);
		return newData;
	}

	/**
	 * Detaches target and links its neighbours to each other; head and tail move only when target
	 * was that end. target's links are nulled, so a walk must read the next entry before calling
	 * this.
	 */
	public void unJoint(PE_ResObj target) {
		PE_ResObj preData = target.mPreData;
		if (preData != null) {
			preData.mNextData = target.mNextData;
		} else {
			if (target == this.mStData) {
				this.mStData = target.mNextData;
			}
		}

		PE_ResObj nextData = target.mNextData;
		if (nextData != null) {
			nextData.mPreData = preData;
		} else {
			if (target == this.mEdData) {
				this.mEdData = target.mPreData;
			}
		}

		target.mNextData = null;
		target.mPreData = null;
	}

	/**
	 * Links insertData right after target; on an empty chain it becomes the only entry, and
	 * inserting after the tail makes it the new tail.
	 */
	public void insertList(PE_ResObj target, PE_ResObj insertData) {
		if (this.mStData == null) {
			this.mStData = insertData;
			this.mEdData = insertData;
			insertData.mNextData = null;
			insertData.mPreData = null;
		} else {
			PE_ResObj temp = target.mNextData;
			target.mNextData = insertData;
			insertData.mPreData = target;
			insertData.mNextData = temp;
			if (temp != null) {
				temp.mPreData = insertData;
			} else {
				this.mEdData = insertData;
			}
		}

	}

	//AメインBをするので、以下のケースが考えられる
	//全部, 末端, 中間
	public void chageJointDataA(PE_ResObj pre, PE_ResObj next) {
		// Swaps adjacent pre and next, where next must be pre.mNextData, so that next comes first.
		// The head case also covers next being the tail; in the tail case pre is not the head, so
		// it has a predecessor. For example, chain A-B-C-D with pre B and next C becomes A-C-B-D.
		if (this.mStData == pre) {//全部
			PE_ResObj temp = next.mNextData;
			if (temp != null) {
				temp.mPreData = pre;
			} else {
				this.mEdData = pre;
			}
			pre.mNextData = temp;
			pre.mPreData = next;

			next.mNextData = pre;
			next.mPreData = null;
			this.mStData = next;
		} else if (this.mEdData == next) {//末端
			PE_ResObj temp = pre.mPreData;
			temp.mNextData = next;
			next.mPreData = temp;
			next.mNextData = pre;
			pre.mPreData = next;

			pre.mNextData = null;
			this.mEdData = pre;
		} else {//中間
			PE_ResObj temp = pre.mPreData;
			temp.mNextData = next;
			next.mPreData = temp;

			temp = next.mNextData;
			temp.mPreData = pre;

			pre.mNextData = temp;
			next.mNextData = pre;
			pre.mPreData = next;
		}
	}

	////////////////////////////////////////////////////////////////////////
	/// 以下ステート制御系
	private static final String LOG_TAG = PE_ResMgr.class.getSimpleName();

	public static void allScale(boolean isOn) {
		PE_ResMgr pMgr = PE_ResMgr.getIns();
		pMgr.mAllScale = isOn;
	}

	/**
	 * While isON, later registrations draw to target instead of their own targetView.
	 */
	public static void coerceTarget(int target, boolean isON) {
		PE_ResMgr pMgr = PE_ResMgr.getIns();
		pMgr.mTargetMode = target;
		pMgr.mCoerceTargetFlg = isON;
	}

	/**
	 * Sets the stop flag for the main or the sub view only; TARGET_VIEWALL sets neither, and
	 * renderStopInit clears both.
	 */
	public static void renderStopTarget(int target) {
		PE_ResMgr pMgr = PE_ResMgr.getIns();
		if (PE_ResMgr.TARGET_VIEWMAIN == target) {
			pMgr.mRenderMainFlg = true;
		}
		if (PE_ResMgr.TARGET_VIEWSUB == target) {
			pMgr.mRenderSubFlg = true;
		}
	}

	public static void renderStopInit() {
		PE_ResMgr pMgr = PE_ResMgr.getIns();
		pMgr.mRenderMainFlg = false;
		pMgr.mRenderSubFlg = false;
	}

	public static void coerceSepAlpha(boolean isON) {
		PE_ResMgr pMgr = PE_ResMgr.getIns();
		pMgr.mCoerceSepAlpha = isON;
	}

	/**
	 * Sets the request and active flags together, so the fade takes effect without waiting for
	 * _setAllFade.
	 */
	public static void coerceFadeFlg(boolean isFade, int Target) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		int _target = 0;
		if (PE_ResMgr.TARGET_VIEWMAIN == Target) {
			_target = 0;
		} else {
			_target = 1;
		}
		pRes.mIsAllFadeReq[_target] = isFade;
		pRes.mIsAllFade[_target] = isFade;
	}

	/**
	 * The main view reads slot 0 and any other target reads slot 1.
	 */
	public boolean getAllFadeFlg(int Target) {
		int _target = 0;
		if (PE_ResMgr.TARGET_VIEWMAIN == Target) {
			_target = 0;
		} else {
			_target = 1;
		}
		return mIsAllFade[_target];
	}

	public float[] getAllFadeColor(int Target) {
		int _target = 0;
		if (PE_ResMgr.TARGET_VIEWMAIN == Target) {
			_target = 0;
		} else {
			_target = 1;
		}
		return mFadeColor[_target];
	}

	//////////////////////////////////////////////////////////
	/// ALL FADE 色 初期化 ステート制御
	public void _setAllFadeInit(boolean isFade, int Target, int Alpha, int ColorMode) {
		// Picks the fade colour for the view slot: ColorMode 0 writes 1.0 into RGB and anything
		// else 0.0, leaving alpha in column 0 untouched. Turning a fade on only raises the
		// request, which _setAllFade later promotes; turning it off clears the active flag at
		// once.
		int _target = 0;
		if (PE_ResMgr.TARGET_VIEWMAIN == Target) {
			_target = 0;
		} else {
			_target = 1;
		}

		this.mIsAllFadeReq[_target] = isFade;

		if (!isFade) {
			this.mIsAllFade[_target] = isFade;
		}
		if (ColorMode == 0) {
			mFadeColor[_target][1] = 1.0f;
			mFadeColor[_target][2] = 1.0f;
			mFadeColor[_target][3] = 1.0f;
		} else {
			mFadeColor[_target][1] = 0.0f;
			mFadeColor[_target][2] = 0.0f;
			mFadeColor[_target][3] = 0.0f;
		}
		return;
	}

	//////////////////////////////////////////////////////////
	/// ALL FADE 色 初期化 登録ステート制御
	public static void setAllFadeInit(boolean isFade, int Target, int Alpha, int ColorMode) {
		PE_ResMgr obj = PE_ResMgr.getIns();
		obj._setAllFadeInit(isFade, Target, Alpha, ColorMode);
	}

	//////////////////////////////////////////////////////////
	//フェード ステート制御
	public static void setFadeFlg(boolean isFade, int Target) {
		coerceFadeFlg(isFade, Target);
	}


	//フェード ステート制御
	public void _setAllFade(int Target, int Alpha) {
		// Promotes a pending request to active, then while the fade is active sets its alpha: 256
		// gives exactly 1.0 and other values are scaled by 0.0039625, so 128 gives about 0.507.
		// With no fade on the slot nothing changes.
		int _target = 0;
		if (PE_ResMgr.TARGET_VIEWMAIN == Target) {
			_target = 0;
		} else {
			_target = 1;
		}
		if (mIsAllFadeReq[_target]) {
			mIsAllFade[_target] = true;
			mIsAllFadeReq[_target] = false;
		}

		if (mIsAllFade[_target]) {
			if (Alpha == 256) {
				mFadeColor[_target][0] = 1.0f;
			} else {
				mFadeColor[_target][0] = Alpha * 0.00396250f;
			}
		}
	    return;
	}


	//フェード ステート制御
	public static void setAllFade(int Target, int Alpha) {
		PE_ResMgr obj = PE_ResMgr.getIns();
		obj._setAllFade(Target, Alpha);
	}

	/**
	 * Passes req to every entry in the chain; only entries whose mTblAdr is the same object as
	 * TblAdr react.
	 */
	public static void fadeControl(pjs.ADRDATA TblAdr, int req) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;
		while((chkData != null)) {
			chkData.controlFade(TblAdr, req);
			chkData = chkData.mNextData;
		}
	}

	/**
	 * Overwrites the UV of the pending entry in the order uv[0] to mS1, uv[1] to mS, uv[2] to mT1,
	 * uv[3] to mT; does nothing when no entry is pending, for example after setRect skipped
	 * registration.
	 */
	public static void addInfoUV(float[] uv) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		if (pRes.mTempData != null) {
			pRes.mTempData.mS1 = uv[0];
			pRes.mTempData.mS = uv[1];
			pRes.mTempData.mT1 = uv[2];
			pRes.mTempData.mT = uv[3];
		}

	}

	/**
	 * Goes through setX, so the position is scaled by 1.25, while addInfoSizeX below stores the
	 * size unscaled.
	 */
	public static void addInfoPosX(int newX, int newY) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		if (pRes.mTempData != null) {
			pRes.mTempData.setX(newX, newY);
		}
	}

	public static void addInfoSizeX(int newX, int newY) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		if (pRes.mTempData != null) {
			pRes.mTempData.mSizeX = newX;
			pRes.mTempData.mSizeY = newY;
		}
	}

	/**
	 * Resets every entry, counting them for the log, reading each next link before the reset. Head
	 * and tail are then reset once more and dropped, leaving no chain and no pending entry.
	 */
	public static void allReset() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;
		int cc = 0;
		while(chkData != null){
			cc++;
			PE_ResObj tmpData = chkData.next();
			chkData.reset();
			chkData = tmpData;
		}
		PE_Util.PLog_d(LOG_TAG, "リスト開放数：" + cc);
		pRes.mTempData = null;

		if (pRes.mStData != null) { pRes.mStData.reset(); }
		if (pRes.mEdData != null) { pRes.mEdData.reset(); }

		pRes.mStData = null;
		pRes.mEdData = null;
	}


	/**
	 * Removes free entries from the chain instead of keeping them for reuse; the next link is read
	 * first because unJoint nulls it.
	 */
	public static void refresh() {

		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;


		while(chkData != null){
			PE_ResObj tmpData = chkData.next();

			if ((chkData.mMode == RESNOP) || (PRIORITY_END == chkData.mPriority)) {//バッファクリア = このリソースは存在しない
				//初期化
				pRes.unJoint(chkData);
				chkData.reset();
			}
			chkData = tmpData;
		}
	}

	/**
	 * Resets entries carrying RESFONT in place, so they stay linked and become free, and zeroes
	 * the registered font count.
	 */
	public static void resetFont() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;
		while(chkData != null){
			PE_ResObj tmpData = chkData.next();
			if ((chkData.mMode & RESFONT) == RESFONT) {//バッファクリア = このリソースは存在しない
				//初期化
				chkData.reset();
			}
			chkData = tmpData;
		}

		pRes.mRegFontNum = 0;
	}

	/**
	 * Registers a font entry with mode RESFONT plus view bits plus RES_USE, priority 1536 (0x4600
	 * on the main view), alpha 31 and the current gSubPriority without advancing it. A coerced
	 * target applies before the mode is built; texture, UV and mTempData are not touched.
	 */
	public static void setDataFont(PE_Util.TexuterData image, int targetView, int x, int y) {

		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj newObj = pRes.getNewList();

		newObj.setX(x, y);

		if (pRes.mCoerceTargetFlg) {
			targetView = pRes.mTargetMode;
		}
		newObj.mMode = (RESFONT | (targetView << 4) | RES_USE);
		newObj.mSizeX = image.orgSizeX;
		newObj.mSizeY = image.orgSizeY;
		newObj.mPriority = 1536;
		newObj.mRot = 0;
		newObj.mScale = 1.0f;
		newObj.mSubPriority = gSubPriority;
		newObj.mShallowFlg = false;

		if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
			newObj.mPriority += PRIORITY_OFFSET;
		}

		pRes.mRegFontNum++;

		newObj.mAlpha = 31;
	}

	/**
	 * Sequence number given to registrations and advanced by most of them; closeExamination
	 * restarts it at 0, and sortPriority uses it to order equal priorities.
	 */
	public static int gSubPriority = 0;

	/**
	 * Enlarges the size by 1.25 with truncation, the same factor setX uses for position: 100 x 50
	 * becomes 125 x 62.
	 */
	public void scaleHosei(PE_ResObj resObj, PE_Util.TexuterData image) {
		resObj.mSizeX = (int) (resObj.mSizeX * 1.25f);
		resObj.mSizeY = (int) (resObj.mSizeY * 1.25f);
	}

	/**
	 * Draws one font slot. In kaiwa mode nothing is drawn until delayCount reaches 0, one
	 * decrement per call; then each of the mojiNum glyphs is looked up with its two-byte kaiwaData
	 * address as the palette key. A glyph not found is rendered to a 32-pixel texture and
	 * registered at priority + 3840, at x and y plus its kaiwaInfo offsets. Outside kaiwa mode the
	 * whole buff becomes one texture sized from size[0] and size[1].
	 */
	public static void setFontData(pjs.Pfontdata data, pjs.ADRDATA Adr0, pjs.ADRDATA Adr2,
								   int targetView, int priority, int alpha,
								   int x, int y) {
		if (data.kaiwaMode == true) {
			if (data.delayCount > 0) {
				data.delayCount--;
			} else {
				PE_DATA.getIns();
				for (int ii = 0; ii < data.mojiNum; ii++) {
					boolean isRegFont = isSameDataExBuffAdr(Adr0, data.kaiwaData[ii], Adr2,
							targetView, priority, alpha, x + data.kaiwaInfo[ii][0], y + data.kaiwaInfo[ii][1], 0, 1.0f);
					if (!isRegFont) {
						if (data.isTitle) {
						}
						int fontSize = 32;

						PE_Util.TexuterData image = PE_Util.createStrTexture(data.kaiwaData[ii], fontSize, fontSize, data.colorVali[ii]);

						setDataImage(image,
								Adr0, data.kaiwaData[ii], Adr2,
								targetView, priority + 3840, alpha, x + data.kaiwaInfo[ii][0],
								y + data.kaiwaInfo[ii][1], 0, 1.0f);
					}
				}
			}
		} else {
			boolean isRegFont = isSameDataExBuffAdr(Adr0, data.buff, Adr2, targetView,
					priority, alpha, x, y, 0, 1.0f);
			if (!isRegFont) {
				PE_Util.TexuterData image = PE_Util.createStrTexture(data.buff, data.size[0], data.size[1], 0, 0, data.colorVali[0]);
				setDataImage(image, Adr0, data.buff, Adr2, targetView, priority, alpha, x, y, 0, 1.0f);
			}
		}
	}

	////UV直接せってい
	public static void setUvAnimeImageId(int texId, float[] uvTbl, int targetView, int priority,
										 int alpha, int x, int y, int sx, int sy, int rot, float scale) {
		// Draws an existing texture by ID with caller-given UV: uvTbl[1] to uvTbl[4] go to mS,
		// mS1, mT and mT1, and uvTbl[0] above 0.5 only sets mImgRotMode. Null addresses keep the
		// entry out of lookups and delete requests, mShallowFlg stops reset from deleting the
		// texture, and mCount RES_LIFF makes the next closeExamination reset the entry, so it must
		// be registered again after that.
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj newObj = pRes.getNewList();
		newObj.setX(x, y);
		newObj.mTextureID = texId;


		if (uvTbl[0] > 0.5f) {
			newObj.mImgRotMode = true;
			newObj.mS = uvTbl[1];
			newObj.mS1 = uvTbl[2];
			newObj.mT = uvTbl[3];
			newObj.mT1 = uvTbl[4];
		} else {
			newObj.mImgRotMode = false;
			newObj.mS = uvTbl[1];
			newObj.mS1 = uvTbl[2];
			newObj.mT = uvTbl[3];
			newObj.mT1 = uvTbl[4];
		}

		newObj.mScaleFlg = true;

		newObj.mSizeX = (int) (sx * 1.25f);
		newObj.mSizeY = (int) (sy * 1.25f);

		newObj.mBuffAdr = null;
		newObj.mPltAdr = null;
		newObj.mTblAdr = null;
		newObj.mIndex = 0;

		newObj.mRot = rot;
		//ここも直接
		newObj.mScale = scale;

		newObj.mPriority = priority;
		newObj.mShallowFlg = true;

		newObj.mSubPriority = gSubPriority;
		gSubPriority++;

		// OR keeps whatever mode bits the reused entry still had and adds the view bits and
		// RES_USE.
		newObj.mMode = (newObj.mMode | (targetView << 4) | 0x01);

		if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
			newObj.mPriority += PRIORITY_OFFSET;
		}

		// An alpha of 0 clears bits 0 to 3, so a transparent entry is not marked as in use.
		if (alpha == 0) {
			newObj.mMode = (newObj.mMode & (~0x0f));
		}

		// While a whole-view fade is active on this target, alpha is forced to 31 unless
		// mCoerceSepAlpha is set.
		if ((!pRes.mCoerceSepAlpha) && (pRes.getAllFadeFlg(targetView))) {
			newObj.mAlpha = 31;
		} else {
			newObj.mAlpha = alpha;
		}

		//自動開放対応
		newObj.mCount = RES_LIFF;
		pRes.mTempData = newObj;
	}

	/**
	 * Same steps as the static setDataImage, except that mCount RES_LIFF overrides the 0 set by
	 * the instance setDataImage, so the next closeExamination resets the entry.
	 */
	public static void setDataImageDbg(PE_Util.TexuterData image, pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index, int targetView, int priority, int alpha,
									   int x, int y, int rot, float scale) {

		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj newObj = pRes.getNewList();

		newObj.setDataImage(image, Adr0, Adr1, Adr2, index);

		if (pRes.mCoerceTargetFlg) {
			targetView = pRes.mTargetMode;
		}

		newObj.setX(x, y);

		newObj.mRot = rot;
		newObj.mScale = scale;

		newObj.mPriority = priority;

		newObj.mSubPriority = gSubPriority;
		gSubPriority++;

		newObj.mMode = (newObj.mMode | (targetView << 4) | 0x01);
		if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
			newObj.mPriority += PRIORITY_OFFSET;
		}

		pRes.scaleHosei(newObj, image);

		if (alpha == 0) {
			newObj.mMode = (newObj.mMode & (~0x0f));
		}

		if ((!pRes.mCoerceSepAlpha) && (pRes.getAllFadeFlg(targetView))) {
			newObj.mAlpha = 31;
		} else {
			newObj.mAlpha = alpha;
		}


		//自動開放対応
		newObj.mCount = RES_LIFF;
		pRes.mTempData = newObj;
	}

	/**
	 * Like setDataImageDbg, but the position is stored as given without the 1.25 scale; the size
	 * is still scaled.
	 */
	public static void setDataImageDbg2(PE_Util.TexuterData image, pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index, int targetView, int priority, int alpha,
									   int x, int y, int rot, float scale) {

		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj newObj = pRes.getNewList();

		newObj.setDataImage(image, Adr0, Adr1, Adr2, index);

		if (pRes.mCoerceTargetFlg) {
			targetView = pRes.mTargetMode;
		}

		newObj.mX = x;
		newObj.mY = y;

		newObj.mRot = rot;
		newObj.mScale = scale;

		newObj.mPriority = priority;

		newObj.mSubPriority = gSubPriority;
		gSubPriority++;

		newObj.mMode = (newObj.mMode | (targetView << 4) | 0x01);
		if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
			newObj.mPriority += PRIORITY_OFFSET;
		}

		pRes.scaleHosei(newObj, image);

		if (alpha == 0) {
			newObj.mMode = (newObj.mMode & (~0x0f));
		}

		if ((!pRes.mCoerceSepAlpha) && (pRes.getAllFadeFlg(targetView))) {
			newObj.mAlpha = 31;
		} else {
			newObj.mAlpha = alpha;
		}


		//自動開放対応
		newObj.mCount = RES_LIFF;
		pRes.mTempData = newObj;
	}

	/**
	 * Registers a new texture entry: the instance setDataImage fills texture data and lookup key,
	 * a coerced target is applied, position and size are scaled by 1.25 and main-view entries get
	 * PRIORITY_OFFSET. mCount stays 0, so closeExamination keeps the entry and isSameDataExBuffAdr
	 * can find it again.
	 */
	public static void setDataImage(PE_Util.TexuterData image, pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index, int targetView, int priority, int alpha,
									int x, int y, int rot, float scale) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj newObj = pRes.getNewList();

		newObj.setDataImage(image, Adr0, Adr1, Adr2, index);

		if (pRes.mCoerceTargetFlg) {
			targetView = pRes.mTargetMode;
		}

		newObj.setX(x, y);

		newObj.mRot = rot;
		newObj.mScale = scale;

		newObj.mPriority = priority;

		newObj.mSubPriority = gSubPriority;
		gSubPriority++;

		newObj.mMode = (newObj.mMode | (targetView << 4) | 0x01);
		if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
			newObj.mPriority += PRIORITY_OFFSET;
		}

		pRes.scaleHosei(newObj, image);

		if (alpha == 0) {
			newObj.mMode = (newObj.mMode & (~0x0f));
		}

		if ((!pRes.mCoerceSepAlpha) && (pRes.getAllFadeFlg(targetView))) {
			newObj.mAlpha = 31;
		} else {
			newObj.mAlpha = alpha;
		}

		pRes.mTempData = newObj;
	}

	/**
	 * Same registration with index 0.
	 */
	public static void setDataImage(PE_Util.TexuterData image, pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int targetView, int priority, int alpha,
									int x, int y, int rot, float scale) {
		setDataImage(image, Adr0, Adr1, Adr2, 0, targetView, priority, alpha, x, y, rot, scale);
	}

	/**
	 * Clearing mTempData first shows whether the inner call registered: if it is still null the
	 * rectangle was skipped and the colour is dropped. r, g and b are divided by 255, so 255 gives
	 * 1.0 and 51 gives 0.2.
	 */
	public static void setRect(int targetView, int priority, int x, int y,
							   int sx, int sy, int r, int g, int b, int alpha) {
		//メインテクスチャのSデータにRGBを格納する
		PE_ResMgr pRes = PE_ResMgr.getIns();
		pRes.mTempData = null;
		setRect(targetView, priority, x, y, sx, sy, 0, alpha);
		if (pRes.mTempData != null) {
			pRes.mTempData.mS = (float) r / 255;
			pRes.mTempData.mS1 = (float) g / 255;
			pRes.mTempData.mT = (float) b / 255;
		}
	}

	///////////////////////////////////////////////////////////
	/// 指定カラー領域を作成
	///////////////////////////////////////////////////////////
	public static void setRect(int targetView, int priority, int x, int y,
							   int sx, int sy, int color, int alpha) {
		// Solid rectangle whose colour is kept in mS, mS1 and mT: code 0 gives 0, 0, 0, codes 5
		// and 6 fixed values, anything else 1, 1, 1. Position and size are stored as given,
		// without the 1.25 scale. It registers only for codes 5 and 6, with mCoerceSepAlpha set,
		// or when no whole-view fade is active; otherwise mTempData is left unchanged.
		PE_ResMgr pRes = PE_ResMgr.getIns();
		boolean retFlg = false;
		// The fade check uses targetView before any coerced target replaces it.
		if ((color == 5) ||
			(color == 6) ||
			(pRes.mCoerceSepAlpha) || (!pRes.getAllFadeFlg(targetView))) {
			retFlg = true;
		}

		if (retFlg) {
			PE_ResObj newObj = pRes.getNewList();

			if (pRes.mCoerceTargetFlg) {
				targetView = pRes.mTargetMode;
			}

			newObj.mTextureID = 999;
			newObj.mMode = RESCREATED;

			newObj.mBuffAdr = null;
			newObj.mPltAdr = null;
			newObj.mTblAdr = null;
			newObj.mIndex = 0;

			gSubPriority++;

			newObj.mRot = 0;
			newObj.mScale = 1.0f;

			newObj.mPriority = priority;
			newObj.mMode = (newObj.mMode | (targetView << 4) | 0x01);
			if ((newObj.mMode & VIEW_MAIN) == VIEW_MAIN) {
				newObj.mPriority += PRIORITY_OFFSET;
			}

			if (color == 0) {
				newObj.mS = 0.0f;
				newObj.mS1 = 0.0f;
				newObj.mT = 0.0f;
			} else if (5 == color) {
				newObj.mS = 248.0f / 255.0f;
				newObj.mS1 = 248.0f / 255.0f;
				newObj.mT = 0.0f / 255.0f;

			} else if (6 == color) {
				newObj.mS = 179.0f / 255.0f;
				newObj.mS1 = 181.0f / 255.0f;
				newObj.mT = 24.0f / 255.0f;

			} else {
				newObj.mS = 1.0f;
				newObj.mS1 = 1.0f;
				newObj.mT = 1.0f;
			}

			newObj.mAlpha = alpha;
			newObj.mX = x;
			newObj.mY = y;
			newObj.mSizeX = sx;
			newObj.mSizeY = sy;

			// The next closeExamination resets the rectangle, so it has to be set again after
			// that.
			newObj.mCount = RES_LIFF;
			pRes.mTempData = newObj;
		}
	}

    /**
     * -1 returns null; any other value must be 0 to 9 or the array access throws.
     */
    public static pjs.Pfontdata getFontAdr(int idx) {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        if (idx == -1) {
            return null;
        } else {
            return pRes.fontDatas[idx];
        }
    }

    /**
     * Index of the first slot whose source table equals tblAdr, or -1 when none does.
     */
    public static int isFontAdr(pjs.ADRDATA tblAdr) {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        for (int i = 0; i < 10; i++) {
            if (pRes.fontDatas[i] != null) {
                if (pRes.fontDatas[i].fontSrcAdr != null) {
                    if (pRes.fontDatas[i].fontSrcAdr.equals(tblAdr)) {
                        return i;
                    }
                }

            }
        }

        return -1;
    }

    /**
     * Maps a colour code to a packed 32-bit colour, split into channels by _regFontAdr; codes not
     * listed give 0.
     */
    public int getColorVal(int fmode) {
        int returnVal = 0;

        switch (fmode) {
            case 0x01:
                returnVal = 0xff000000;
                break;
            case 0x02:
                returnVal = 0xff00843e;
                break;
            case 0x03:
                returnVal = 0xff0123cc;
                break;
            case 0x04:
                returnVal = 0xffdd0000;
                break;
            case 0x05:
                returnVal = 0xffec4800;
                break;
            case 0x06:
                returnVal = 0xff9501c5;
                break;
            case 0x07:
                returnVal = 0xffffffff;
                break;
            case 0x08:
                returnVal = 0xffc0c0c0;
                break;
            case 0x09:
                returnVal = 0xffff0000;
                break;
            case 0x0a:
                returnVal = 0xff00ff00;
                break;
            case 0x0b:
                returnVal = 0xffffff00;
                break;
            case 0x0c:
                returnVal = 0xff0000ff;
                break;
            case 0x0d:
                returnVal = 0xffff00ff;
                break;
            case 0x0e:
                returnVal = 0xff00ffff;

                break;

            case 0x0f:
                returnVal = 0xffffffff;
                break;

            case 0x11://白
                returnVal = 0xffffffff;
                break;

            case 0x12:
                returnVal = 0xff66ff33;
                break;

            case 0x13:
                returnVal = 0xff33ffff;
                break;

            case 0x14:
                returnVal = 0xffff7d7d;
                break;

            case 0x15:
                returnVal = 0xffffff00;
                break;

            case 0x16:
                returnVal = 0xffff99cc;
                break;

            case 0x20:
                returnVal = 0xff33ffff;
                break;

            case 0x30:
                returnVal = 0xff3d2c05;
                break;
            default:
                break;
        }

        return returnVal;
    }

    /**
     * Forgets the current slot, so setDelayFont does nothing until the next successful
     * registration.
     */
    public static void resetDelay() {
        nowSetIndex = -1;
    }
    /**
     * Sets the delay on the slot picked by the last _regFontAdr; setFontData then waits that many
     * calls before drawing it.
     */
    public static void setDelayFont(int dCount) {
        if (nowSetIndex != -1) {
            PE_ResMgr pRes = PE_ResMgr.getIns();
            pRes.fontDatas[nowSetIndex].delayCount = dCount;
        }
    }

	/**
	 * Adds one registration to the font slot keyed by tblAdr; a null tblAdr does nothing. Slots
	 * are scanned in order and the first one that is empty or keyed by tblAdr is used. An empty
	 * slot, or one with no glyphs, is initialised; one that already has glyphs gets the next glyph
	 * appended in kaiwa mode. The chosen slot's count becomes 10 and nowSetIndex points at it.
	 */
	public void _regFontAdr(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int imageX, int imageY, int color, int fontSize, String font) {
		if (tblAdr != null) {
			int viFontsize = 0;
			PE_DATA gData = PE_DATA.getIns();

			// An image width of exactly 32 selects kaiwa mode, where glyphs are collected one
			// two-byte code at a time; any other width stores writeFont whole in buff.
			boolean kaiwaMode = imageX == 32 ? true : false;

			float hosei = 0.4f;
			viFontsize = fontSize;


			//setFont
			if (!kaiwaMode) {
				if (!gData.rootView.retinaFlg) {
					hosei = 0.8f;
					viFontsize = (int) ((float) fontSize * 0.5f);
					writeX = (int) ((float) writeX * 0.5f);
					writeY = (int) ((float) writeY * 0.5f);
					imageX = (int) ((float) imageX * 0.5f);
					imageY = (int) ((float) imageY * 0.5f);
				}
			} else {
				imageX = 64;
				imageY = 64;
			}

			boolean isEmpty = false;
			int i = 0;
			for (i = 0; i < 10; i++) {
				//null or empty
				isEmpty = ((fontDatas[i].fontSrcAdr == null) || (fontDatas[i].fontSrcAdr.data == null));

				boolean isSameData = false;
				boolean isEmptyFont = false;

				if (!isEmpty) {
					isSameData = fontDatas[i].fontSrcAdr.equals(tblAdr);
					if (isSameData) {
						isEmptyFont = fontDatas[i].mojiNum == 0;
					}
				}

				// An empty slot, or one for the same source whose glyphs were erased by
				// eraseFontAdr, is reinitialised from this registration.
				if ((isEmpty) || (isEmptyFont)) {
					fontDatas[i].fontSrcAdr = new pjs.ADRDATA(tblAdr, 0, "");
					fontDatas[i].mstSrcAdr = new pjs.ADRDATA(buffAdr, 0, "");
					fontDatas[i].size[0] = imageX;
					fontDatas[i].size[1] = imageY;
					fontDatas[i].kaiwaMode = kaiwaMode;
					if (fontDatas[i].kaiwaMode == true) {
						fontDatas[i].kaiwaData[0] = null;
						fontDatas[i].kaiwaData[0] = new pjs.ADRDATA(2);

						// Per-glyph kaiwaInfo: [0] drawn x, [1] y, [2] x where the current line
						// starts, [3] column on that line, all scaled by hosei; the first glyph
						// starts a line at its own x.
						fontDatas[i].kaiwaInfo[0][0] = (int) ((float) writeX * hosei);
						fontDatas[i].kaiwaInfo[0][1] = (int) ((float) writeY * hosei);
						fontDatas[i].kaiwaInfo[0][2] = (int) ((float) writeX * hosei);
						fontDatas[i].kaiwaInfo[0][3] = 0;

						fontDatas[i].mojiNum = 1;

						fontDatas[i].kaiwaData[0].data[0] = writeFont[0];
						fontDatas[i].kaiwaData[0].data[1] = writeFont[1];

						int argb = getColorVal(color);

						// Each byte of the packed colour is shifted down and divided by 255 into
						// colorVal in the packed byte order, and colorVali keeps the int.
						fontDatas[i].colorVal[0][0] = ((argb & 0xff000000) >> 24) / 255.0f;
						fontDatas[i].colorVal[0][1] = ((argb & 0x00ff0000) >> 16) / 255.0f;
						fontDatas[i].colorVal[0][2] = ((argb & 0x0000ff00) >> 8) / 255.0f;
						fontDatas[i].colorVal[0][3] = ((argb & 0x000000ff) >> 0) / 255.0f;
						fontDatas[i].colorVali[0] = argb;
					} else {
						fontDatas[i].buff = null;
						fontDatas[i].buff = new pjs.ADRDATA(writeFont.length);

						int argb = getColorVal(color);

						fontDatas[i].colorVal[0][0] = ((argb & 0xff000000) >> 24) / 255.0f;
						fontDatas[i].colorVal[0][1] = ((argb & 0x00ff0000) >> 16) / 255.0f;
						fontDatas[i].colorVal[0][2] = ((argb & 0x0000ff00) >> 8) / 255.0f;
						fontDatas[i].colorVal[0][3] = ((argb & 0x000000ff) >> 0) / 255.0f;
						fontDatas[i].colorVali[0] = argb;

						System.arraycopy(writeFont, 0, fontDatas[i].buff.data, 0, writeFont.length);
					}

					fontDatas[i].isBg = false;
					break;
				}

				// Appending to a slot that already holds glyphs; outside kaiwa mode a repeated
				// registration only renews the slot's count.
				if ((isSameData == true ) && (isEmptyFont == false)) {
					if (fontDatas[i].kaiwaMode == true) {
						if (fontDatas[i].kaiwaData[fontDatas[i].mojiNum] == null) {
							fontDatas[i].kaiwaData[fontDatas[i].mojiNum] = new pjs.ADRDATA(2);
						}

						// The glyph address object at mojiNum is cleared when the slot's image
						// width equals imageX, otherwise replaced.
						if (fontDatas[i].size[0] == imageX) {
							fontDatas[i].kaiwaData[fontDatas[i].mojiNum].claer();
						} else {
							fontDatas[i].kaiwaData[fontDatas[i].mojiNum] = null;
							fontDatas[i].kaiwaData[fontDatas[i].mojiNum] = new pjs.ADRDATA(2);
						}

						fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][1] = (int) ((float) writeY * hosei);

						// A glyph on another row starts a new line. On the same row, an x within
						// 17 of the previous glyph's drawn x continues that line; for example with
						// hosei 0.4 writeX 140 gives 56, the previous glyph at 40 is in range, so
						// the column becomes 1.
						if (fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum-1][1] != fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][1]) {
							fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][2] = (int) ((float) writeX * hosei);
							fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][3] = 0;
						} else {
							if (((fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum-1][0] + 17) >= (int) ((float) writeX *hosei) &&
									((fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum-1][0] - 17) <= (int) ((float) writeX *hosei)) )) {
								fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][2] = fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum-1][2];
								fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][3] = fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum-1][3] + 1;
							} else {
								fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][2] = (int) ((float) writeX * hosei);
								fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][3] = 0;
							}
						}
						fontDatas[i].buff = new pjs.ADRDATA(0);
						// Drawn x is the line start plus 13 per column: 40 + 1 * 13 = 53 in the
						// example above.
						fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][0] = (fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][2]  + ((fontDatas[i].kaiwaInfo[fontDatas[i].mojiNum][3] * 13)));

						fontDatas[i].kaiwaData[fontDatas[i].mojiNum].data[0] = writeFont[0];
						fontDatas[i].kaiwaData[fontDatas[i].mojiNum].data[1] = writeFont[1];

						int argb = getColorVal(color);

						fontDatas[i].colorVal[fontDatas[i].mojiNum][0] = ((argb & 0xff000000) >> 24) / 255.0f;
						fontDatas[i].colorVal[fontDatas[i].mojiNum][1] = ((argb & 0x00ff0000) >> 16) / 255.0f;
						fontDatas[i].colorVal[fontDatas[i].mojiNum][2] = ((argb & 0x0000ff00) >> 8) / 255.0f;
						fontDatas[i].colorVal[fontDatas[i].mojiNum][3] = ((argb & 0x000000ff) >> 0) / 255.0f;
						fontDatas[i].colorVali[fontDatas[i].mojiNum] = argb;

						fontDatas[i].mojiNum++;
					}

					break;
				}
			}

			// All ten slots are taken by other sources, so nothing is registered.
			if (i >= 10) {
				PE_Util.PLog_e(LOG_TAG, "ERR fontData to reg");
				nowSetIndex = -1;
				return;
			}

			// _ctrlFontData counts this down; the slot expires unless it is registered again
			// within 10 calls.
			fontDatas[i].count = 10;
			fontDatas[i].delayCount = 0;

			nowSetIndex = i;

		}
	}

	/**
	 * Passes a 32 x 32 image size, which _regFontAdr treats as kaiwa mode; regFontAdrTuo and the
	 * eight-argument regFontAdr do the same.
	 */
	public static void regFontAdrTitle(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int color, int fontSize, String font) {
		PE_ResMgr pRes = PE_ResMgr.getIns();

		int imageX = 32;
		int imageY = 32;

		pRes._regFontAdr(buffAdr, tblAdr, writeFont, writeX, writeY, imageX, imageY, color, fontSize, font);

	}

	public static void regFontAdrTuo(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int color, int fontSize, String font) {
		PE_ResMgr pRes = PE_ResMgr.getIns();

		int imageX = 32;
		int imageY = 32;

		pRes._regFontAdr(buffAdr, tblAdr, writeFont, writeX, writeY, imageX, imageY, color, fontSize, font);

	}

	public static void regFontAdr(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int color, int fontSize, String font) {
		PE_ResMgr pRes = PE_ResMgr.getIns();

		int imageX = 32;
		int imageY = 32;

		pRes._regFontAdr(buffAdr, tblAdr, writeFont, writeX, writeY, imageX, imageY, color, fontSize, font);

	}
	/**
	 * Uses the caller's image size; only a width of 32 selects kaiwa mode.
	 */
	public static void regFontAdr(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int imgSizeX, int imgSizeY, int color, int fontSize, String font) {
		PE_ResMgr pRes = PE_ResMgr.getIns();


		int imageX = imgSizeX;
		int imageY = imgSizeY;

		pRes._regFontAdr(buffAdr, tblAdr, writeFont, writeX, writeY, imageX, imageY, color, fontSize, font);

	}

	/**
	 * Rounds each size with calcSquare32bit applied to size - 1 before registering.
	 */
	public static void regFontAdrEx(pjs.ADRDATA buffAdr, pjs.ADRDATA tblAdr, byte[] writeFont, int writeX, int writeY, int imageX, int imageY, int color, int fontSize, String font) {
		PE_ResMgr pRes = PE_ResMgr.getIns();


		imageX = PE_Util.calcSquare32bit(imageX - 1);
		imageY = PE_Util.calcSquare32bit(imageY - 1);

		pRes._regFontAdr(buffAdr, tblAdr, writeFont, writeX, writeY, imageX, imageY, color, fontSize, font);

	}

    /**
     * Marks the first slot keyed by tblAdr as background; initialising a slot in _regFontAdr or
     * deleting it clears the mark.
     */
    public void regFontBgAdr(pjs.ADRDATA tblAdr) {
        for (int idx = 0; idx < 10; idx++) {
            if ((fontDatas[idx].fontSrcAdr != null) && fontDatas[idx].fontSrcAdr.equals(tblAdr)) {
                fontDatas[idx].isBg = true;
                break;
            }
        }
    }

    public static void RegFontBgAdr(pjs.ADRDATA tblAdr) {
        PE_ResMgr pRes = PE_ResMgr.getIns();

        pRes.regFontBgAdr(tblAdr);
    }

    public static void ctrlFontData() {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        pRes._ctrlFontData();
    }

    /**
     * Counts down every slot and deletes those whose count reaches 0. Deleted slots keep a count
     * of 0 or less, so they are cleared again on each later call.
     */
    public void _ctrlFontData() {
        for (int i = 0; i < 10; i++) {
            fontDatas[i].count--;
            if (fontDatas[i].count <= 0) {
                deleteFontAdr_local(i);
            }
        }
    }

	/**
	 * Drops draw-list entries made from this slot, using the buffer and the first 50 glyph
	 * addresses as palette keys, and zeroes mojiNum. fontSrcAdr is kept, so the next _regFontAdr
	 * for the same source reinitialises this slot. Entries still marked in use are not reset.
	 */
	public void eraseFontAdr(int idx) {
		if ((fontDatas[idx].buff != null) && (fontDatas[idx].buff.data != null)) {
			DeleteReqestPtlAdr(fontDatas[idx].buff, RES_DELETE_ALL);
			fontDatas[idx].kaiwaMode = false;
		}

		PE_DATA.getIns();
		int max = 50;
		for (int i = 0; i < max; i++) {
			if (fontDatas[idx].kaiwaData[i] != null) {
				DeleteReqestPtlAdr(fontDatas[idx].kaiwaData[i], RES_DELETE_ALL);
			}
		}

		fontDatas[idx].mojiNum = 0;
	}


	/**
	 * Erases the slot keyed by tblAdr; an unknown table does nothing.
	 */
	public static void eraseFontAdr(pjs.ADRDATA tblAdr) {
		PE_ResMgr pres = PE_ResMgr.getIns();

		int fontIdx = isFontAdr(tblAdr);
		if (fontIdx != -1) {
			pres.eraseFontAdr(fontIdx);
		}
	}

	/**
	 * Fully frees a slot: deletes the entries keyed by its buffer and glyph addresses, then nulls
	 * every address so _regFontAdr sees the slot as empty, and zeroes its count.
	 */
	public void deleteFontAdr_local(int _index) {
		if ((fontDatas[_index].buff != null) && (fontDatas[_index].buff.data != null)) {
			DeleteReqestPtlAdr(fontDatas[_index].buff, RES_DELETE_ALL);
		}
		fontDatas[_index].isBg = false;
		fontDatas[_index].buff = null;
		fontDatas[_index].fontSrcAdr = null;
		fontDatas[_index].mstSrcAdr = null;

		int max = 50;
		for (int i = 0; i < max; i++) {
			DeleteReqestPtlAdr(fontDatas[_index].kaiwaData[i], RES_DELETE_ALL);
			fontDatas[_index].kaiwaData[i] = null;
		}

		fontDatas[_index].mojiNum = 0;
		fontDatas[_index].kaiwaMode = false;
		fontDatas[_index].count = 0;
	}

	public static void deleteFontAdr(int _index) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		pRes.deleteFontAdr_local(_index);
	}

	public static void deleteFontAdrAll() {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		for (int i = 0; i < 10; i++) {
			pRes.deleteFontAdr_local(i);
		}
	}

    /**
     * Frees every slot whose master address matches adr through _equals; more than one slot can
     * match.
     */
    public static void deleteFontAdrMst(pjs.ADRDATA adr) {
        PE_ResMgr pRes = PE_ResMgr.getIns();

        int adrReg = 0;
        for ( int i = 0; i < 10; i++ ){
            if (pRes.fontDatas[i].mstSrcAdr != null) adrReg++;
        }

        for  (int i = 0; i < 10; i++) {
            if (pRes.fontDatas[i].mstSrcAdr != null) {
                if ( pRes.fontDatas[i].mstSrcAdr._equals(adr)) {
                    pRes.deleteFontAdr_local(i);
                }
            }
        }

        adrReg = 0;
        for (int i = 0; i < 10; i++) {
            if (pRes.fontDatas[i].mstSrcAdr != null) adrReg++;
        }
    }

    ////////////////////////////////////////////////////////////////////////
	/// 以下 VRAM操作系
	public PE_ResObj isSameDataBuffAdr1(pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index) {
		// Scans from the head and returns the first entry whose addresses and index match and
		// whose returned texture ID is below RESDEL; a miss returns 0xffff and fails that test.
		// Every entry matched on the way has its mCount zeroed, even one whose ID fails.
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;
		while(chkData != null){
			int ret = chkData.isSameDataBuffAdr(Adr0, Adr1, Adr2, index);
			if (RESDEL > ret) {
				return chkData;
			}

			chkData = chkData.next();
		}

		return null;
	}

	/**
	 * Same lookup with index 0.
	 */
	public static boolean isSameDataExBuffAdr(pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int targetView, int priority, int alpha, int x, int y, int rot, float scale) {
		return isSameDataExBuffAdr(Adr0, Adr1, Adr2, 0, targetView, priority, alpha, x, y, rot, scale);
	}

	/**
	 * Reuses an existing texture for a draw. On a hit the entry is repositioned, given the next
	 * sub-priority, view bits and RES_USE, and left in mTempData, and true tells the caller not to
	 * create a texture. An entry already in use is shallow-copied into a getNewList entry and the
	 * copy is drawn, so one texture can appear several times. After a miss mTempData is null.
	 */
	public static boolean isSameDataExBuffAdr(pjs.ADRDATA Adr0, pjs.ADRDATA Adr1, pjs.ADRDATA Adr2, int index, int targetView, int priority, int alpha, int x, int y, int rot, float scale) {
		boolean existOpe = false;

		PE_ResMgr pRes = PE_ResMgr.getIns();

		PE_ResObj chkData = pRes.isSameDataBuffAdr1(Adr0, Adr1, Adr2, index);
		pRes.mTempData = null;

		if (chkData != null) {
			existOpe = true;

			//使用中のデータは複製して登録する
			if (RES_USE == (chkData.mMode & RES_USE)) {
				PE_ResObj shallowData = pRes.getNewList();
				chkData.shallowCopy(shallowData);
				chkData = shallowData;
			}


			if (pRes.mCoerceTargetFlg) {
				targetView = pRes.mTargetMode;
			}

			chkData.setX(x, y);
			chkData.mRot = rot;
			chkData.mScale = scale;
			chkData.mPriority = priority;

			chkData.mSubPriority = gSubPriority;
			gSubPriority++;

			// Clearing the low byte drops the old view and use bits before the new ones go in,
			// unlike the new-entry paths, which OR onto the old mode.
			chkData.mMode = chkData.mMode & (~0xff);
			chkData.mMode = (chkData.mMode | (targetView << 4) | 0x01);
			if ((VIEW_MAIN == (chkData.mMode & VIEW_MAIN))) {
				chkData.mPriority += PRIORITY_OFFSET;
			}

			if ((!pRes.mCoerceSepAlpha) && (pRes.getAllFadeFlg(targetView))) {
				chkData.mAlpha = 31;
			} else {
				chkData.mAlpha = alpha;
			}

			pRes.mTempData = chkData;
		}

		return existOpe;
	}

    /**
     * Closes a round of registrations: sub-priorities restart at 0, and each non-font entry loses
     * its view and use bits, so isSameDataExBuffAdr can move it again instead of copying it.
     * Entries with mCount at RES_LIFF or above, such as shallow copies, rectangles and UV draws,
     * are reset. Free and font entries are skipped.
     */
    public static void closeExamination() {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        PE_ResObj chkData = pRes.mStData;
        gSubPriority = 0;
        while(chkData != null) {
            if (chkData.mMode == RESNOP || PRIORITY_END == chkData.mPriority) {//バッファクリア = このリソースは存在しない
                chkData = chkData.mNextData;
                continue;
            }

            if ((RESFONT != (chkData.mMode & RESFONT))) {//VRAM利用していた時の処理
                chkData.mMode = chkData.mMode & (~0xff);

                if (chkData.mCount >= RES_LIFF) {
                    chkData.reset();
                }
            }
            chkData = chkData.mNextData;
        }
    }

	/**
	 * Nonzero isAll resets every matching entry not in use; zero stops after the first reset.
	 * Reset entries stay linked and become free for getNewList.
	 */
	public static void deleteReqestBuffAdr(pjs.ADRDATA buffAdr, int isAll) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;

		if (isAll != 0) {
			while (chkData != null) {
				if (chkData.deleteReqestBuffAdr(buffAdr)) {
					chkData = chkData.next();
				} else {
					chkData = chkData.next();
				}

			}
		} else {
			while (chkData != null) {
				if (chkData.deleteReqestBuffAdr(buffAdr)) {
					chkData.next();
					break;
				}
				chkData = chkData.next();
			}
		}
	}

	/**
	 * Same pattern keyed on the table address; area is passed through to each entry.
	 */
	public static void deleteReqestTblAdr(pjs.ADRDATA tblAdr, int area, int isAll) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;

		if (isAll != 0) {
			while(chkData != null){
				if (chkData.deleteReqestTblAdr(tblAdr, area)) {
					chkData = chkData.next();
				} else {
					chkData = chkData.next();
				}
			}
		} else {
			while(chkData != null){
				if (chkData.deleteReqestTblAdr(tblAdr, area)) {
					chkData.next();
					break;
				}
				chkData = chkData.next();
			}
		}


	}

    /**
     * Same pattern keyed on the table address, without an area.
     */
    public static void deleteReqestTblAdr(pjs.ADRDATA tblAdr, int isAll) {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        PE_ResObj chkData = pRes.mStData;

        if (isAll != 0) {
            while(chkData != null){
                if (chkData.deleteReqestTblAdr(tblAdr)) {
                    chkData = chkData.next();
                } else {
                    chkData = chkData.next();
                }

            }
        } else {
            while(chkData != null){
                if (chkData.deleteReqestTblAdr(tblAdr)) {
                    chkData.next();
                    break;
                }
                chkData = chkData.next();
            }
        }
    }

    /**
     * Same pattern keyed on the palette address, with area passed through.
     */
    public static void DeleteReqestPtlAdrEx(pjs.ADRDATA ptlAdr, int area, int isAll) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;

		if (isAll != 0) {
			while(chkData != null){
				if (chkData.deleteReqestPtlAdr(ptlAdr, area)) {
					chkData = chkData.next();
				} else {
					chkData = chkData.next();
				}

			}
		} else {
			while(chkData != null){
				if (chkData.deleteReqestPtlAdr(ptlAdr, area)) {
					chkData.next();
					break;
				}
				chkData = chkData.next();
			}
		}

	}

	/**
	 * Same pattern keyed on the palette address; the font code calls this with RES_DELETE_ALL.
	 */
	public static void DeleteReqestPtlAdr(pjs.ADRDATA ptlAdr, int isAll) {
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;

		if (isAll != 0) {
			while(chkData != null){
				if (chkData.deleteReqestPtlAdr(ptlAdr)) {
					chkData = chkData.next();
				} else {
					chkData = chkData.next();
				}

			}
		} else {
			while(chkData != null){
				if (chkData.deleteReqestPtlAdr(ptlAdr)) {
					chkData.next();
					break;
				}
				chkData = chkData.next();
			}
		}


	}

	/**
	 * Forwards to fadeControlObj.TAmbData.regAmb; nothing is stored in this manager.
	 */
	public static void SefAmbColor(pjs.ADRDATA buffAdr, pjs.ADRDATA ptlAdr, float[] ambient) {
		fadeControlObj.TAmbData.regAmb(buffAdr, ptlAdr, ambient);
	}

	public static void SefAmbColor(pjs.ADRDATA buffAdr, pjs.ADRDATA ptlAdr, int ar, float[] ambient) {
		fadeControlObj.TAmbData.regAmb(buffAdr, ptlAdr, ar, ambient);
	}

	/**
	 * Forwards with an area of 1.
	 */
	public static void SefAmbColor2(pjs.ADRDATA buffAdr, pjs.ADRDATA ptlAdr, float[] ambient) {
		fadeControlObj.TAmbData.regAmb(buffAdr, ptlAdr, 1, ambient);
	}

	/**
	 * Bubble sort done by relinking: pairs are compared from the head up to endData and swapped
	 * with chageJointDataA when the later one has the lower priority; endData moves back one entry
	 * per pass until it reaches the head. For equal priorities, values at or above PRIORITY_OFFSET
	 * end in ascending sub-priority and lower ones in descending. For example, priorities 5, 3, 4
	 * end as 3, 4, 5.
	 */
	public static void sortPriority() {
		boolean execChageFlg = false;
		PE_ResMgr pRes = PE_ResMgr.getIns();
		PE_ResObj chkData = pRes.mStData;

		if (chkData != null) {
			pRes.mUseVramSize  = 0;
			pRes.mSortExecCount = 0;

			PE_ResObj nextData = chkData.mNextData;
			PE_ResObj endData = pRes.mEdData;

			while(true){
				// Reaching endData ends a pass: endData steps back one entry and the walk restarts
				// at the head.
				if (chkData == endData) {
					endData = chkData.mPreData;
					chkData = pRes.mStData;
					nextData = chkData.mNextData;
					if (endData == chkData) {
						break;
					}

				} else {
					////比較 PRIORITY
					if (nextData.mPriority < chkData.mPriority) {
						execChageFlg = true;
					} else if (nextData.mPriority == chkData.mPriority) {
						if (chkData.mPriority >= PRIORITY_OFFSET) {//降順
							if (nextData.mSubPriority < chkData.mSubPriority) {
								execChageFlg = true;
							}
						} else {				//昇順
							if (nextData.mSubPriority > chkData.mSubPriority) {
								execChageFlg = true;
							}
						}
					}

					////いれかえフラグ成立
					if (execChageFlg) {
						execChageFlg = false;
						pRes.chageJointDataA(chkData, nextData);

						// When the swapped pair reached endData, endData must follow chkData,
						// which now sits last; pointing nextData at it makes the next step end the
						// pass.
						if (nextData == endData) {
							endData = chkData;
							nextData = chkData;
						}
					}
					// After a swap nextData is the entry now in front, so the pair is compared
					// once more in its new order, which does not swap again.
					chkData = nextData;
					nextData = chkData.mNextData;
				}
			}
		}
	}
}
