/*
 * Plays sound resources on a fixed set of MediaPlayer tracks kept by the most recently constructed
 * instance, which the static wrappers reach through getIns. Track 0 carries background music,
 * tracks 1 and 2 alternate for one-shot effects, and track 3 holds a looping effect; each play
 * first stops whatever is on its track. Playback is skipped when the backup system settings switch
 * the category off, when the resource lookup returns -1, or when both activity sound flags are 0.
 */
package ralnovia.Engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import bng.conan.google2.ConanActivity;

import game.conan.backup.backup;

public class View_Sound extends View implements MediaPlayer.OnCompletionListener {
	private static View_Sound ins;
    public static View_Sound getIns()
    {
    	return ins;
    }
    public View_Sound(Context context, AttributeSet attrs) {
		super(context, attrs);
		ins = this;
        // Five tracks are allocated, but the play methods use only indices 0 to 3; each player
        // stays null until its track is first played.
        player = new MediaPlayer[TruckSuu];
        playFlag= new boolean[TruckSuu];
        playloop= new int[TruckSuu];
        int l ;
        for(l =0; l < TruckSuu;l++ )
        {
        	playFlag[l] = false;
        	playloop[l] = 0;
        }
	}
    protected void onCreate() {
    }
 // サウンド再生
    int TruckSuu = 5;

    AudioManager  mAudio;
    private MediaPlayer[] player;
    private boolean[] playFlag;
    private int[] playloop;
    public static void StopSound(int no)
    {
    	getIns( ).StopSound0(no);
    }
    public void StopSound0(int no) {
    	try{
    		getIns().player[no].stop();
    		getIns().playFlag[no] = false;
            // A released player cannot be restarted, so PlaySound always creates a new one.
            // Errors, such as stopping a track that was never played and is still null, are
            // swallowed.
            player[no].release();
    	}catch(Exception e){}
    }
    
    private void PlaySound(int no, int sounddata, int loop) {
    	try{
	        if(playFlag[no])StopSound(no);
    			AudioManager am = ConanActivity.audioManager;
        		int rm = am.getRingerMode();
    		// This check comes after the old track is stopped, so with sound off a new request
    		// still silences the previous one.
    		if(ConanActivity.getIns().SoundOnOff2 == 0 && ConanActivity.getIns().SoundOnOff == 0)
				return ;
   		PE_Util.PLog_e("サウンド ","*********************************************************************** ");
   		PE_Util.PLog_e("サウンド ","*********************************************************************** ");
   		PE_Util.PLog_e("サウンド",   "***********************************************************************PlaySound:::::::::::::::::"+sounddata);
 	        player[no] = MediaPlayer.create(getContext(),sounddata);
	        player[no].start();
	        if(loop==1)player[no].setLooping(true);
	        player[no].setOnCompletionListener(this);
	        playFlag[no] = true;
	        playloop[no] = loop;
  		}catch (Exception e){}
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
    
	public void SetSoundOption(int bgmflg,int seflg)
	{
		return;
	}
    int counter = 0;
    public static void SetSoundSE(String Filename, int no)
    {
    	getIns().SetSoundSE0(Filename, no);
    }
    public void SetSoundSE0(String Filename, int no)
    {
	  	if(Texture.getResId(Filename)!=-1)	  		
	    	if(backup.getInsBackup().SysSet.SoundSE_ONOFF==0)
    	    	getIns().PlaySound(counter+1,Texture.getResId(Filename),0);
 	 	// Runs whether or not the effect played, toggling 0,1,0, so successive effects use tracks
 	 	// 1, 2, 1.
 	 	counter = (counter+1)%2;
    }
    public static void SetSoundBGM(String Filename, int no)
    {
    	// The no argument is ignored, and BGM always loops.
    	getIns().SetSoundBGM0(Filename, 1);
    }
    public void SetSoundBGM0(String Filename, int loop)
    {

    	// Stored before the checks so that SoundONOFF0 can restart this music later, even if it
    	// was not played now.
    	SondBGMFile = Filename;
		if(Texture.getResId(Filename)!=-1)	    	
        	if(backup.getInsBackup().SysSet.SoundBGM_ONOFF==0)
    			getIns().PlaySound(0,Texture.getResId(Filename),loop);
   	}
    public static void SetSoundSELoop(String Filename)
    {
    	getIns().SetSoundSELoop0(Filename);
    }
    public void SetSoundSELoop0(String Filename)
    {
    	int Svol3 = Texture.getResId(Filename);
    	
		if(Texture.getResId(Filename)!=-1)	  	
    		if(backup.getInsBackup().SysSet.SoundSE_ONOFF==0)
    			getIns().PlaySound(3,Texture.getResId(Filename),1);
   	}

    public static void StopSoundBGM(int vol)
    {
    	getIns().StopSoundBGM0(vol);
    }
    public void StopSoundBGM0(int vol)
    {
    	// Clearing the name stops SoundONOFF0 from restarting the music.
    	SondBGMFile = "";
    	StopSound(0);
    }
    
    public static void StopSoundSE(int vol)
    {
    	getIns().StopSoundSE0(vol);
    }
    public void StopSoundSE0(int vol)
    {
    	StopSound(1);
    	StopSound(2);
    }
    public static void StopSoundSELoop(int vol)
    {
    	getIns().StopSoundSELoop0(vol);
    }
    public void StopSoundSELoop0(int vol)
    {
    	StopSound(3);
    }
    private String SondBGMFile = "";
    public static void SoundONOFF(int flg)
    {
    	getIns().SoundONOFF0(flg);
    }
    public void SoundONOFF0(int flg)
    {
		AudioManager am = ConanActivity.audioManager;
		int rm = am.getRingerMode();
		// Passing 0 replays the last remembered BGM on track 0 as a loop; any other value, or no
		// remembered BGM, stops track 0.
		if(flg == 0 && SondBGMFile.length() != 0)
		{
			if(Texture.getResId(SondBGMFile)!=-1)
				getIns().PlaySound(0,Texture.getResId(SondBGMFile),1);
		}
		else
			StopSound(0);
    }
    private int SoundOnOff = 0;
}
