package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import java.util.Arrays;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_mode_flow {

	/**
	 * Handles the info selection screen: reads touch and pad input, moves the cursor
	 * and the page, and updates the flow state.
	 */
	void InfoSelectModeChk0() {
		int		i, j;

		font.TFont				pFont			=  font.getIns().tfont;
		system_mess.TSystemMess pSystemMess		=  system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[]  pPolyFadeObj 	=  polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]			pPolyObj 		=  polyobj.getIns().pPolyObj;
		backup.TBackup			pBackup		 	=  backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			pFade 			=  fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[]			pGData 			=  dummy.gGData;
		fadeControlObj.TFadeData[]  pBgFadeObj 		=  screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[]		pBg 			=  screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[]  pCharaFadeObj 	=  character.getIns().gtCharaFadeObj;
		character.TCharacter[]	    pCharacter 		=  character.getIns().gtCharacter;
		TPad					pPad 			=  pad.getInstance().gPad;
		episode_main.TEpisode					pData			=  episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		if(pBackup.DataSet.WaitModeInit != 11)
		{
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3)
				pPolyObj[2].pCharaData[2].animmode = 0;
			else
				pPolyObj[2].pCharaData[2].animmode = 2;

			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3 && (pBackup.DataSet.WaitModeInit != 10 || pData.FlowStatus == 2))
			{
				if(pCharacter[0].pCharaData[0].xy[0] < 0)
				{
					pCharacter[0].pCharaData[0].xy[0] += 32;
					pCharacter[0].pCharaData[1].xy[0] += 32;
					pCharacter[0].pCharaData[2].xy[0] += 32;
					pCharacter[1].pCharaData[0].xy[0] += 32;
					pCharacter[1].pCharaData[1].xy[0] += 32;
					pSystemMess.Puse_Req_Set = 1;
					return;
				}
			}
			else
			{
				if(pData.miyaburi_mode == 0)
				{
					if(pCharacter[0].pCharaData[0].xy[0] > -256)
					{
						pCharacter[0].pCharaData[0].xy[0] -= 32;
						pCharacter[0].pCharaData[1].xy[0] -= 32;
						pCharacter[0].pCharaData[2].xy[0] -= 32;
						pCharacter[1].pCharaData[0].xy[0] -= 32;
						pCharacter[1].pCharaData[1].xy[0] -= 32;
						pSystemMess.Puse_Req_Set = 1;
						return;
					}
				}
				else if(pData.miyaburi_mode == 1 && pData.miyaburi_dispsub_character == 0)
				{
					if(pCharacter[0].pCharaData[0].xy[0] > -256)
					{
						pCharacter[0].pCharaData[0].xy[0] -= 32;
						pCharacter[0].pCharaData[1].xy[0] -= 32;
						pCharacter[0].pCharaData[2].xy[0] -= 32;
						pCharacter[1].pCharaData[0].xy[0] -= 32;
						pCharacter[1].pCharaData[1].xy[0] -= 32;
						pSystemMess.Puse_Req_Set = 1;
						return;
					}
					else
					{
						pData.miyaburi_dispsub_character = 1;
						episode_screenobj.E_ModeMiyaburiAttack_ResetSub();
						pBackup.DataSet.FlowMode = 0;
					}
				}
			}

			if((pFade[0].status & 0x07) != 0 || (pFade[1].status & 0x07) != 0) return;
		}
		else
		{
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3)
				pPolyObj[2].pCharaData[2].animmode = 0;
			else
				pPolyObj[2].pCharaData[2].animmode = 2;
		}

		if(pPolyObj[2].pCharaData[10].xy[0] > 0)
		{
			if(pData.MenuWaite[0] < 8)	pData.MenuWaite[0]++;
			else if(pPolyObj[2].pCharaData[10].xy[0] > 0)
			{
				for(i = 0; i < 11; i++) 	pPolyObj[2].pCharaData[i].xy[0] -= 16;
				for(i = 0; i < 4; i++)	pPolyObj[2].PoryTblStatus[i].x_pos -= 16;
				return;
			}
		}
		else
		{
			j = 0;
			if(pBackup.DataSet.WaitMode == 59 && pBackup.DataSet.FlowPos != 0) for(i = pBackup.DataSet.FlowPos-1; i >= 0 ; i--)
			  if(pBackup.DataSet.FlowOk[i] == 0) {j++; break;}

			if(pBackup.DataSet.WaitMode == 59 && j == 0)	i = 1;
			else											i = 0;

			if(pBackup.DataSet.FlowPos != 0 && i == 0 && pData.FlowStatus == 0)
			{
				if(pBackup.DataSet.WaitMode == 59) for(i = pBackup.DataSet.FlowPos-1; i >= 0 && pBackup.DataSet.FlowOk[i] != 0; i--);
			}
			else if(pBackup.DataSet.WaitMode != 77)
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;

			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3 && pData.FlowStatus == 0)
			{
				if(pBackup.DataSet.WaitMode != 77)
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
			}
			else pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;

			if(pData.InfoWaite != 0)	pData.InfoWaite--;
			else if(pBackup.DataSet.WaitMode == 59 && pData.FlowStatus != 0 && pData.FlowStatus != 2);
			else if((pPad.tp.touch & 2) != 0)
			{
				i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
				for(; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0)
						{
							if(i != episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN && pData.FlowStatus == 0)
								Chk_FlowSet(1);
							break;
						}
					}
				}
				for(i = 0; i < 2; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0)
						{
							j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4-1;

							if(i == 0)
							{
								if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
									pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
								else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 5;
								sound.SoundPlaySe(14+1);
							}
							if(i == 1)
							{
								if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
									pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
								else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 6;
								sound.SoundPlaySe(14+1);
							}
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
							episode_screenobj.SetInfoMess(129);
							break;
						}
					}
				}

				i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
				for(; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0 && pPolyObj[2].pCharaData[i].animmode == 0  && pBackup.DataSet.InfoSetMax[i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] != 0)
						{
							if(pBackup.DataSet.InfoSelectMode != i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE)
							{
								pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
								pBackup.DataSet.InfoSelectMode = i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
								sound.SoundPlaySe(14+1);
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
								episode_screenobj.SetInfoMess(129);
								polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
							}
							break;
						}
					}
				}
				for(i = episode_main.POLYOBJ_KEYWORD_BOARD_0; i <= episode_main.POLYOBJ_KEYWORD_BOARD_3; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0]+32)*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1]+32)*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0 && pPolyObj[2].pCharaData[i].animmode == 0)
						{
							if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] == pBackup.DataSet.InfoSelectMode && pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] == pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+(i-3)][0])
							{
								if(pData.FlowStatus == 0) Chk_FlowSet(1);
								return;
							}

							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = i-3;
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];

							episode_screenobj.SetInfoMess(2);
							if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
							if(pBackup.DataSet.WaitMode == 59) {
								SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
								 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
								episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
										pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
								if(pData.FlowStatus == 0)
								{
									pCharacter[1].anim_no_c_back[0] = 0;
									pCharacter[0].anim_no_c_back[1] = 0;
									pCharacter[0].anim_no_c_back[2] = 0;
								}
							}
							sound.SoundPlaySe(14);
							return;
						}
					}
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_L) != 0)
			{
				j = 0;
				for(i = 0; i < 3; i++) if(pBackup.DataSet.InfoSetMax[i] != 0) j++;
				if(j >= 2)
				{
					do
					{
						if(pBackup.DataSet.InfoSelectMode != 0)
							pBackup.DataSet.InfoSelectMode--;
						else pBackup.DataSet.InfoSelectMode = 2;
					} while(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] == 0);
					if(pBackup.DataSet.WaitMode == 65)	pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;

					sound.SoundPlaySe(14+1);
					if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] >= 4)	pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
					episode_screenobj.SetInfoMess(1);
					polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_R) != 0)
			{
				j = 0;
				for(i = 0; i < 3; i++) if(pBackup.DataSet.InfoSetMax[i] != 0) j++;
				if(j >= 2)
				{
					do
					{
						pBackup.DataSet.InfoSelectMode++;
						if(pBackup.DataSet.InfoSelectMode >= 3) 	pBackup.DataSet.InfoSelectMode = 0;
					} while(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] == 0);
					if(pBackup.DataSet.WaitMode == 65)	pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;

					sound.SoundPlaySe(14+1);
					if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] >= 4)	pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
					episode_screenobj.SetInfoMess(1);
					polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
				}
			}
			else if((pPad.button & dummy.PAD_KEY_LEFT) != 0)
			{
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 4 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
					if(pData.Mov_SelectMax > 1)
					{
						if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] < (pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]+1)*4)
							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]%4 -1;
						else pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 3;
					}
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 1 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 2 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 3)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]--;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else
				{
					if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] > 4)
					{
						j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
						if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
							pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
						else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
						if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] < (pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]+1)*4)
							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]%4 -1;
						else pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 3;
						sound.SoundPlaySe(14+1);
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
						episode_screenobj.SetInfoMess(1);
					}
				}
			}
			else if((pPad.button & dummy.PAD_KEY_RIGHT) != 0)
			{
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 4 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else if((pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 0 && pData.Mov_SelectMax > 1) || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] < pData.Mov_SelectMax-1)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]++;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else
				{
					if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] > 4)
					{
						j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
						if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
							pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
						else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
						pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
						sound.SoundPlaySe(14+1);
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
						episode_screenobj.SetInfoMess(1);
					}
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_A) != 0)
			{
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5)
				{
					j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
					if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
						pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
					else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
					episode_screenobj.SetInfoMess(1);
					sound.SoundPlaySe(14+1);
				}
				else if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
					if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
						pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
					else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
					episode_screenobj.SetInfoMess(1);
					sound.SoundPlaySe(14+1);
				}
				else if(pData.FlowStatus == 0 && pBackup.DataSet.WaitMode != 77 && pPolyObj[2].pCharaData[12].xy[1] == 0 && pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] < 4)
					Chk_FlowSet(1);
			}
			else if((pPad.button & dummy.PAD_BUTTON_B) != 0)
			{
				if(pData.FlowStatus == 0 && pBackup.DataSet.WaitMode != 77 && pBackup.DataSet.WaitMode != 62 && pPolyObj[2].pCharaData[11].xy[1] == 0)
					Chk_FlowSet(0);
			}
		}
	}

}
