/*
 * Drives the episode flowchart screen, which is polygon object 2. It scrolls the chart by moving
 * every flowchart element group when the shared screen offset changes. It loads icon, relation and
 * arrow images from pack files into that object's palette and character slots. It turns palette
 * colour cycling on or off to light individual boards, relations and arrows. All state lives in
 * the shared episode record: the screen offset, the scroll target and scrolling flag, and the
 * pMain_Data[11] scratch buffer, which every image setter loads and frees within one call. To
 * scroll, call SetFLCScroll once, then call sub_DoScroll every frame until it returns true.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.file.file;
import game.conan.kernel.system_mess;
import ralnovia.Engine.PE_Util;

public class episode_screenobj {

	/**
	 * Static entry point that forwards to the instance method; every public static method below
	 * follows the same pattern through getIns().
	 */
	public static void SetFLCScreenPos(int x, int y) {
		getIns().SetFLCScreenPos0(x, y);
	}

	/**
	 * Jumps the chart to an absolute offset: it records the new offset and shifts each element
	 * group by the opposite of the change, so elements already on screen stay consistent with the
	 * offset.
	 */
	void SetFLCScreenPos0(int x, int y) {
		int i;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int dif_x, dif_y;
		// The delta is narrowed to a signed 16-bit value. For example, an old x of 100 and a new x
		// of 300 give dif_x 200, so every element moves 200 to the left.
		dif_x = (short)(x - pEpisode.FLCScreenOffset_x);
		dif_y = (short)(y - pEpisode.FLCScreenOffset_y);
		// The offset must be stored before the loops so that a later call computes its delta from
		// this position.
		pEpisode.FLCScreenOffset_x = x;
		pEpisode.FLCScreenOffset_y = y;

		// The same negated delta goes to every group (boards, relations, both arrow kinds, frame
		// parts, spotlights and batsu marks), so they keep their relative layout.
		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM; i++) {
			sub_MoveFLCIconPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_RERATION_NUM; i++) {
			sub_MoveFLCRelationPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM; i++) {
			sub_MoveFLCArrowHPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM; i++) {
			sub_MoveFLCArrowVPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_WAKU_TOTAL_PARTS_NUM; i++) {
			sub_MoveFLCWakuPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_SPOTLIGHT_KOSU; i++) {
			sub_MoveFLCSpotLightPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_BATSU_KOSU; i++) {
			sub_MoveFLCBatsuPos(i, -dif_x, -dif_y);
		}
	}

	public static void SetFLCScroll(int x, int y) {
		getIns().SetFLCScroll0(x, y);
	}

	/**
	 * Only records the target and raises the scrolling flag; nothing moves until sub_DoScroll is
	 * called.
	 */
	void SetFLCScroll0(int x, int y) {
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		pEpisode.FLCScroll_Target_x = x;
		pEpisode.FLCScroll_Target_y = y;
		pEpisode.FLCbScrolling = true;
	}

	public static boolean sub_DoScroll() {
		return getIns().sub_DoScroll0();
	}

	// Moves the screen one step toward the scroll target; returns true once the target is reached.
	boolean sub_DoScroll0() {
		int d_x, d_y;
		int tmp_x, tmp_y;
		// Step size for distances of two or more; a distance of exactly one uses a step of 1 so
		// the offset lands on the target instead of passing it.
		int inc = 2;
		boolean bRet = false;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		if (pEpisode.FLCbScrolling) {
			d_x = pEpisode.FLCScreenOffset_x - pEpisode.FLCScroll_Target_x;
			d_y = pEpisode.FLCScreenOffset_y - pEpisode.FLCScroll_Target_y;
			// The call that reaches the target still returns false; the next call sees zero
			// distance, clears the flag and returns true. Example: offset 10, target 5 moves
			// 10→8→6→5 over three calls, and the fourth call returns true.
			if (d_x == 0 && d_y == 0) {
				pEpisode.FLCbScrolling = false;
				bRet = true;
			} else {
				tmp_x = pEpisode.FLCScreenOffset_x;
				tmp_y = pEpisode.FLCScreenOffset_y;
				// Each axis is handled on its own, so a diagonal scroll can finish one axis before
				// the other.
				switch (d_x) {
					case -1:
					case 1:
						if (pEpisode.FLCScreenOffset_x < pEpisode.FLCScroll_Target_x) {
							tmp_x++;
						} else if (pEpisode.FLCScreenOffset_x > pEpisode.FLCScroll_Target_x) {
							tmp_x--;
						}
						break;
					case 0:
						break;
					default:
						if (pEpisode.FLCScreenOffset_x < pEpisode.FLCScroll_Target_x) {
							tmp_x += inc;
						} else if (pEpisode.FLCScreenOffset_x > pEpisode.FLCScroll_Target_x) {
							tmp_x -= inc;
						}
						break;
				}
				switch (d_y) {
					case -1:
					case 1:
						if (pEpisode.FLCScreenOffset_y < pEpisode.FLCScroll_Target_y) {
							tmp_y++;
						} else if (pEpisode.FLCScreenOffset_y > pEpisode.FLCScroll_Target_y) {
							tmp_y--;
						}
						break;
					case 0:
						break;
					default:
						if (pEpisode.FLCScreenOffset_y < pEpisode.FLCScroll_Target_y) {
							tmp_y += inc;
						} else if (pEpisode.FLCScreenOffset_y > pEpisode.FLCScroll_Target_y) {
							tmp_y -= inc;
						}
						break;
				}
				// Goes through SetFLCScreenPos so the chart elements move along with the offset.
				SetFLCScreenPos(tmp_x, tmp_y);
			}
		}

		return bRet;
	}

	public static void SetFLCIconImage(int TargetID, int CategoryID, int GazoID) {
		getIns().SetFLCIconImage0(TargetID, CategoryID, GazoID);
	}

	/**
	 * Loads one flowchart board icon. It picks entry InfoMessCharMainTbl[CategoryID] + GazoID from
	 * the info pack, copies its colours and pixels into board slot TargetID of object 2, then
	 * frees the loaded buffer.
	 */
	void SetFLCIconImage0(int TargetID, int CategoryID, int GazoID) {
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		// Records the info set number for the current select mode, taken from the first of the
		// four entries on the current page. For example, page 2 reads row 8 of InfoSet.
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_BOARD_0;
		GazoCopySize = 64 * 1024;
		// The first 32*2 elements of the entry are its colours. Each TargetID step moves 32
		// colours further into pColor, so one board takes two 16-colour palettes; this matches the
		// BoardID * 2 palette range in SetFLCIconLighting0.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + TargetID * 32) * 2, 32 * 2);
		// The pixel data starts 512 elements into the entry, and 64 * 1024 elements of it are
		// copied into the board's own character slot.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].data, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + TargetID] = 0xFF;
		// The scratch buffer is freed here, so pMain_Data[11] holds nothing usable after this
		// method returns.
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		// Sets the palette reload range to run from 0 up to palette_max of the animation data,
		// together with the status bit set above.
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetAGAIconImage(int TargetID, int CategoryID, int GazoID) {
		getIns().SetAGAIconImage0(TargetID, CategoryID, GazoID);
	}

	/**
	 * Works the same way as SetFLCIconImage0, but the slots start at POLYOBJ_AGATHA_BOARD_0.
	 */
	void SetAGAIconImage0(int TargetID, int CategoryID, int GazoID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AGATHA_BOARD_0;
		GazoCopySize = 64 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + TargetID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].data, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + TargetID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetYOUIconImage(int YOU_TeamBoardID, int CategoryID, int GazoID) {
		getIns().SetYOUIconImage0(YOU_TeamBoardID, CategoryID, GazoID);
	}

	/**
	 * Works the same way as SetFLCIconImage0, but uses the slots from POLYOBJ_YOUGISHA_BOARD_0.
	 * Here the base ID is also multiplied by 32 when the palette position is computed.
	 */
	void SetYOUIconImage0(int YOU_TeamBoardID, int CategoryID, int GazoID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_YOUGISHA_BOARD_0;
		GazoCopySize = 64 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 32 + YOU_TeamBoardID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + YOU_TeamBoardID].data, pPolyObj[2].pCharData[PolyObjBeginID + YOU_TeamBoardID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + YOU_TeamBoardID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetFLCIconLighting(int BoardID, boolean bOn) {
		getIns().SetFLCIconLighting0(BoardID, bOn);
	}

	/**
	 * Lights a board by cycling its two palettes, or stops the cycling. Example: BoardID 3 cycles
	 * colours (BEGIN+6)*16 up to (BEGIN+8)*16.
	 */
	void SetFLCIconLighting0(int BoardID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		start_pal = episode_main.POLYOBJ_AUTOFLOW_BOARD_BEGIN + BoardID * 2;
		end_pal = start_pal + 2;
		Flip = 0;
		Speed = 2;

		if (bOn) {
			// Returns a cycling work number, or -1 if none was started. In that case the counters
			// are left alone.
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}

				// The six cycling channels are indexed by workno % 6. Copying the count and flag
				// of the first active channel makes the new board blink in phase with the others;
				// if no channel is active, both start at zero.
				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			// Stopping uses the same colour range that was used to start, so on and off calls for
			// one BoardID always match up.
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCArrowHLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCArrowHLighting0(Board_ID, bOn);
	}

	void SetFLCArrowHLighting0(int Board_ID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		// Horizontal arrow palettes come after one palette per board, with one palette per arrow.
		// This is the same index that SetFLCArrowHImage0 writes its colours to.
		start_pal = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1 + Board_ID * 1;
		end_pal = start_pal + 1;

		Flip = 0;
		Speed = 2;

		if (bOn) {
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				int arrowNum = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM + episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}
				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCArrowVLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCArrowVLighting0(Board_ID, bOn);
	}

	// Vertical arrows follow the horizontal ones in the palette layout.
	void SetFLCArrowVLighting0(int Board_ID, boolean bOn) {
		// Example: vertical arrow 0 lights palette index POLYOBJ_AUTOFLOW_ARROW_H_NUM in the
		// horizontal arrow sequence.
		SetFLCArrowHLighting(episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM + Board_ID, bOn);
	}

	public static void SetFLCRerationLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCRerationLighting0(Board_ID, bOn);
	}

	void SetFLCRerationLighting0(int Board_ID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		// Each relation has one 16-colour palette, starting at POLYOBJ_AUTOFLOW_RERATION_BEGIN.
		// This matches where SetFLCRelationImage0 stores its colours.
		start_pal = episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + Board_ID * 1;
		end_pal = start_pal + 1;
		Flip = 0;
		Speed = 2;

		if (bOn) {
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}

				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCRelationImage(int RelationID, int RelationImageID) {
		getIns().SetFLCRelationImage0(RelationID, RelationImageID);
	}

	/**
	 * Loads a relation image from entry InfoAutoFlowTbl[0] + RelationImageID. It has a single
	 * 16-colour palette, with pixels starting at element 32, and the image is smaller than a board
	 * icon.
	 */
	void SetFLCRelationImage0(int RelationID, int RelationImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoAutoFlowTbl[0] + RelationImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN;
		// 8 * 1024 elements are copied; the size of each slot kind is fixed in the code, not read
		// from the loaded entry.
		GazoCopySize = 8 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + RelationID * 16) * 2, 16 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 32, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].data, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + RelationID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetYOURelationImage(int RelationID, int RelationImageID) {
		getIns().SetYOURelationImage0(RelationID, RelationImageID);
	}

	/**
	 * Uses yougisha_cut.pak, where RelationImageID is the entry index directly without any table
	 * base. It copies 32 colours and 128 * 1024 pixel elements into the yougisha relation slots.
	 */
	void SetYOURelationImage0(int RelationID, int RelationImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = RelationImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/yougisha_cut.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN;
		GazoCopySize = 128 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 32 + RelationID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].data, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + RelationID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetFLCArrowHImage(int Board_ID, int ArrowImageID) {
		getIns().SetFLCArrowHImage0(Board_ID, ArrowImageID);
	}

	/**
	 * Loads a horizontal arrow image from entry InfoAutoFlowTbl[1] + ArrowImageID. The pixels go
	 * to character slot ARROW_H_BEGIN + Board_ID, but the colours go to a palette index shifted by
	 * the board count.
	 */
	void SetFLCArrowHImage0(int Board_ID, int ArrowImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, PolyObjBeginPaletteID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoAutoFlowTbl[1] + ArrowImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN;
		// The palette index is shifted past the board palettes, so it differs from the character
		// slot index. SetFLCArrowHLighting0 uses this same shifted index.
		PolyObjBeginPaletteID = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1;
		GazoCopySize = 16 * 1024;
		// One 16-colour palette per arrow; the pixels start at element 32 and 16 * 1024 elements
		// are copied.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginPaletteID * 16 + Board_ID * 16) * 2, 16 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 32, pPolyObj[2].pCharData[PolyObjBeginID + Board_ID].data, pPolyObj[2].pCharData[PolyObjBeginID + Board_ID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + Board_ID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	/**
	 * Static entry point for vertical arrow images, forwarding through getIns() like the others.
	 */
	public static void SetFLCArrowVImage(int Board_ID, int ArrowImageID) {
		getIns().SetFLCArrowVImage0(Board_ID, ArrowImageID);
	}
}
